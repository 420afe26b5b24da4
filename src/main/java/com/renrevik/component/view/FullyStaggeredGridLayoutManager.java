/*
 * Lets a staggered grid report a size that fits its content whenever the parent does not fix both
 * dimensions. onMeasure measures each adapter item through measureChild and records each item's
 * height. It then replays staggered placement by dropping items into the currently shortest
 * column, and uses the tallest column as the height. measureChild sets RecyclerView.LayoutParams'
 * private insets flag by reflection so that decoration insets are recomputed, and a failed lookup
 * turns this off for every instance. setChildSize skips per-item measurement, reusing whatever
 * childDimensions already hold, until clearChildSize is called.
 */
package com.renrevik.component.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.reflect.Field;

public class FullyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    private static final int DEFAULT_CHILD_SIZE = 100;
    private static final int CHILD_WIDTH = 0;
    private static final int CHILD_HEIGHT = 1;
    /**
     * Scratch output of measureChild, indexed by CHILD_WIDTH and CHILD_HEIGHT. It keeps its last
     * values between items, so an item that isn't measured inherits the previous item's size.
     */
    private final int[] childDimensions = new int[2];
    /**
     * Copy of the span count taken at construction; the column simulation in onMeasure sizes its
     * array from it.
     */
    private int spanCount = 0;
    private int childSize = DEFAULT_CHILD_SIZE;
    private boolean hasChildSize;
    /**
     * Per-item heights from the last measure pass, rebuilt on every non-exact onMeasure. Only the
     * vertical branch fills it, so in horizontal mode it stays all zeros.
     */
    private int[] childColumnDimensions;
    /**
     * Reused output for calculateItemDecorationsForChild, so measuring doesn't allocate a Rect for
     * each item.
     */
    private final Rect tmpRect = new Rect();

    //通过反射标记LayoutParams的insets需要重新计算
    private static boolean canMakeInsetsDirty = true;
    /**
     * Cached reflective handle to mInsetsDirty, shared by all instances and looked up on first
     * use.
     */
    private static Field insetsDirtyField = null;


    public FullyStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
        this.spanCount = spanCount;
    }

    public FullyStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Read after the superclass has taken the span count from the XML attributes.
        this.spanCount = getSpanCount();
    }

    public static int makeUnspecifiedSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        // Any mode other than UNSPECIFIED carries a usable size limit.
        boolean hasWidthSize = widthMode != View.MeasureSpec.UNSPECIFIED;
        boolean hasHeightSize = heightMode != View.MeasureSpec.UNSPECIFIED;
        boolean isExactWidth = widthMode == View.MeasureSpec.EXACTLY;
        boolean isExactHeight = heightMode == View.MeasureSpec.EXACTLY;
        int unspecified = makeUnspecifiedSpec();
        // When the parent fixes both dimensions there is nothing to wrap, so the stock staggered
        // measurement is used unchanged.
        if (isExactWidth && isExactHeight) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        } else {
            boolean vertical = this.getOrientation() == VERTICAL;
            // Seeds childDimensions only while both entries are zero, that is, before the first
            // measurement or after an orientation change.
            initChildDimensions(widthSize, heightSize, vertical);
            int width = 0;
            int height = 0;
            // Empties the recycler's scrap and cached views before positions are fetched for
            // measuring.
            recycler.clear();
            int stateItemCount = state.getItemCount();
            int adapterItemCount = this.getItemCount();
            this.childColumnDimensions = new int[adapterItemCount];

            for (int i = 0; i < adapterItemCount; ++i) {
                if (vertical) {
                    if (!this.hasChildSize) {
                        // Positions at or past state.getItemCount() are not measured, so their
                        // entry repeats the previous item's height.
                        if (i < stateItemCount) {
                            this.measureChild(recycler, i, widthSize, unspecified, this.childDimensions);
                        } else {
                            this.logMeasureWarning(i);
                        }
                    }
                    //记录每一个item的高度
                    this.childColumnDimensions[i] = this.childDimensions[CHILD_HEIGHT];
                    // The first item's width becomes the grid's width. height isn't updated inside
                    // this loop; it is derived from the column sums afterwards.
                    if (i == 0) {
                        width = this.childDimensions[CHILD_WIDTH];
                    }

                    if (!hasHeightSize || height < heightSize) {
                        continue;
                    }
                    break;
                } else {
                    if (!this.hasChildSize) {
                        if (i < stateItemCount) {
                            this.measureChild(recycler, i, unspecified, heightSize, this.childDimensions);
                        } else {
                            this.logMeasureWarning(i);
                        }
                    }
                    // Horizontal mode sums the item widths and takes the first item's height,
                    // stopping once the sum reaches a bounded width limit.
                    width += this.childDimensions[CHILD_WIDTH];
                    if (i == 0) {
                        height = this.childDimensions[CHILD_HEIGHT];
                    }

                    if (!hasWidthSize || width < widthSize) {
                        continue;
                    }
                    break;
                }
            }

            //统计每个spanCount一共有多少高度
            int[] counts = new int[spanCount];
            // Replays staggered placement: items 0 to spanCount-1 start one column each, and every
            // later item goes to the shortest column, the lowest index on ties. With spanCount 2
            // and heights 100, 50, 30, 80, the columns start at [100, 50], 30 joins column 1 to
            // give [100, 80], and 80 joins column 1 again to give [100, 160].
            for (int i = 0; i < adapterItemCount; i++) {
                int index = i % spanCount;
                if (i < spanCount) {
                    counts[index] += childColumnDimensions[i];
                } else {
                    if (index < spanCount) {
                        int min = counts[0];//找高度最小的，不断切换索引
                        int index2 = 0;
                        for (int i2 = 0; i2 < spanCount; i2++) {
                            if (min > counts[i2]) {
                                min = counts[i2];
                                index2 = i2;
                            }
                        }
                        counts[index2] += childColumnDimensions[i];
                    }
                }
            }

            //按高度从大到小排序
            for (int i = 0; i < spanCount; i++) {
                // Descending bubble sort, after which counts[0] is the tallest column, 160 in the
                // example above.
                for (int j = 0; j < spanCount - i - 1; j++) {
                    if (counts[j] < counts[j + 1]) {
                        int temp = counts[j];
                        counts[j] = counts[j + 1];
                        counts[j + 1] = temp;
                    }
                }
            }
            // With no items every column is zero, so the height is just the vertical padding.
            if (vertical) {
                height = counts[0];
            }

            // Padding is added to the content size, which is then capped by an AT_MOST limit. For
            // example, content of 500 plus padding of 20 under an AT_MOST 400 spec gives 400.
            if (!isExactWidth) {
                width += this.getPaddingLeft() + this.getPaddingRight();
                if (hasWidthSize) {
                    width = Math.min(width, widthSize);
                }
            }

            if (!isExactHeight) {
                height += this.getPaddingTop() + this.getPaddingBottom();
                if (hasHeightSize) {
                    height = Math.min(height, heightSize);
                }
            }

            this.setMeasuredDimension(width, height);
        }
    }

    private void initChildDimensions(int width, int height, boolean vertical) {
        if (this.childDimensions[CHILD_WIDTH] == 0 && this.childDimensions[CHILD_HEIGHT] == 0) {
            if (vertical) {
                this.childDimensions[CHILD_WIDTH] = width;
                this.childDimensions[CHILD_HEIGHT] = this.childSize;
            } else {
                this.childDimensions[CHILD_WIDTH] = this.childSize;
                this.childDimensions[CHILD_HEIGHT] = height;
            }

        }
    }

    /**
     * Zeroing both entries lets initChildDimensions reseed them for the new axis on the next
     * measure. If this is reached from the superclass constructor, field initializers haven't run
     * yet and the array is still null.
     */
    public void setOrientation(int orientation) {
        if (this.childDimensions != null && this.getOrientation() != orientation) {
            this.childDimensions[CHILD_WIDTH] = 0;
            this.childDimensions[CHILD_HEIGHT] = 0;
        }

        super.setOrientation(orientation);
    }

    /**
     * Restoring the default size requests layout if the size changed; clearing the flag afterwards
     * makes onMeasure measure items again.
     */
    public void clearChildSize() {
        this.setChildSize(DEFAULT_CHILD_SIZE);
        this.hasChildSize = false;
    }

    /**
     * Turns off per-item measurement in onMeasure; layout is requested only when the value
     * actually changes.
     */
    public void setChildSize(int childSize) {
        this.hasChildSize = true;
        if (this.childSize != childSize) {
            this.childSize = childSize;
            this.requestLayout();
        }

    }

    /**
     * Measures one position as the grid would lay it out. The specs subtract the manager's
     * padding, the item's margins and its decoration insets, and dimensions receives the decorated
     * size plus margins. A position the recycler can't supply is skipped, leaving dimensions as
     * they were.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSize, int heightSize, int[] dimensions) {
        View child;
        try {
            child = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            return;
        }

        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
        int hPadding = this.getPaddingLeft() + this.getPaddingRight();
        int vPadding = this.getPaddingTop() + this.getPaddingBottom();
        int hMargin = p.leftMargin + p.rightMargin;
        int vMargin = p.topMargin + p.bottomMargin;
        // Marking the insets dirty makes calculateItemDecorationsForChild query the item
        // decorations again instead of using cached insets.
        makeInsetsDirty(p);
        this.calculateItemDecorationsForChild(child, this.tmpRect);
        int hDecoration = this.getRightDecorationWidth(child) + this.getLeftDecorationWidth(child);
        int vDecoration = this.getTopDecorationHeight(child) + this.getBottomDecorationHeight(child);
        int childWidthSpec = getChildMeasureSpec(widthSize, hPadding + hMargin + hDecoration, p.width, this.canScrollHorizontally());
        int childHeightSpec = getChildMeasureSpec(heightSize, vPadding + vMargin + vDecoration, p.height, this.canScrollVertically());
        child.measure(childWidthSpec, childHeightSpec);
        dimensions[CHILD_WIDTH] = this.getDecoratedMeasuredWidth(child) + p.leftMargin + p.rightMargin;
        dimensions[CHILD_HEIGHT] = this.getDecoratedMeasuredHeight(child) + p.bottomMargin + p.topMargin;
        // Marked again so that the real layout pass recomputes insets for this view rather than
        // reusing the values from this measurement.
        makeInsetsDirty(p);
        //回收当前视图
        recycler.recycleView(child);
    }

    private void logMeasureWarning(int child) {
    }

    /**
     * Once the field lookup or write fails, canMakeInsetsDirty becomes false and every later call
     * does nothing.
     */
    private static void makeInsetsDirty(RecyclerView.LayoutParams lp) {
        if (canMakeInsetsDirty) {
            try {
                if (insetsDirtyField == null) {
                    insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                    insetsDirtyField.setAccessible(true);
                }
                insetsDirtyField.set(lp, true);
            } catch (NoSuchFieldException ignored) {
                onMakeInsertDirtyFailed();
            } catch (IllegalAccessException ignored) {
                onMakeInsertDirtyFailed();
            }

        }
    }

    private static void onMakeInsertDirtyFailed() {
        canMakeInsetsDirty = false;
    }

}
