/*
 * onMeasure makes one pass that gives each visible child a line number and a left offset and
 * records each line's height. onLayout only reads those arrays back. Lines at or beyond
 * getShownLines are left out of the measured height, laid out at zero size and skipped when
 * drawing. The last shown index and the surplus width are there so subclasses can place an extra
 * view right after the cut.
 */
package com.renrevik.component.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Flow layout: children are placed left to right and wrap to a new line when the width is used up.
 * Spacing comes from the children's margins. setMaxLine limits the lines shown; children that
 * would fall on later lines are not shown.
 */
public class FlowLayoutNew extends ViewGroup {
    /**
     * Integer.MAX_VALUE means there is no limit; setMaxLine maps zero or negative input to it.
     */
    protected int mMaxLine = Integer.MAX_VALUE;
    /**
     * Lines all the children would need, from the last measure.
     */
    protected int mLineCount = 0;
    /**
     * Index of the last child that is shown, -1 if none, from the last measure.
     */
    protected int mLastShownIndex = -1;
    /**
     * Width still free at the end of the line that holds mLastShownIndex.
     */
    protected int mLastLineSurplus = 0;
    /**
     * These are filled per child in onMeasure: the line index (-1 for GONE children) and the left
     * offset inside the padding, including the left margin.
     */
    private int[] childLine = new int[0];
    private int[] childLeft = new int[0];
    private final List<Integer> lineHeights = new ArrayList<>();

    public FlowLayoutNew(Context context) {
        this(context, null);
    }

    public FlowLayoutNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayoutNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxLine(int maxLine) {
        mMaxLine = maxLine > 0 ? maxLine : Integer.MAX_VALUE;
        requestLayout();
    }

    /**
     * Lines that may be shown; subclasses can lift the limit.
     */
    protected int getShownLines() {
        return mMaxLine;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int shownLines = getShownLines();
        int count = getChildCount();
        childLine = new int[count];
        childLeft = new int[count];
        lineHeights.clear();
        int line = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int maxLineWidth = 0;
        boolean any = false;
        mLastShownIndex = -1;
        mLastLineSurplus = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                childLine[i] = -1;
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (any && lineWidth + cw > available) {
                lineHeights.add(lineHeight);
                line++;
                lineWidth = 0;
                lineHeight = 0;
            }
            any = true;
            childLine[i] = line;
            // The offset is the width used so far plus this child's left margin. The right margin
            // goes into lineWidth and so becomes the gap before the next child.
            childLeft[i] = lineWidth + lp.leftMargin;
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
            // Only children on shown lines update the last shown index, the surplus and the widest
            // line, so hidden lines never widen the view.
            if (line < shownLines) {
                mLastShownIndex = i;
                // The surplus is rewritten for each shown child, so it ends as the space after the
                // last one. It is clamped to 0 when a lone child overflows the line.
                mLastLineSurplus = Math.max(available - lineWidth, 0);
                maxLineWidth = Math.max(maxLineWidth, lineWidth);
            }
        }
        // The last line is closed here, because the loop only closes a line when the next child
        // wraps.
        if (any) {
            lineHeights.add(lineHeight);
        }
        mLineCount = lineHeights.size();
        int height = 0;
        for (int l = 0; l < Math.min(mLineCount, shownLines); l++) {
            height += lineHeights.get(l);
        }
        // EXACTLY takes the given size. Otherwise the width is the widest shown line plus padding,
        // capped by the AT_MOST size.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(maxLineWidth + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int shownLines = getShownLines();
        // Line tops are running sums of the measured line heights, starting at the top padding.
        int[] lineTops = new int[lineHeights.size()];
        int top = getPaddingTop();
        for (int i = 0; i < lineTops.length; i++) {
            lineTops[i] = top;
            top += lineHeights.get(i);
        }
        // The count is bounded by the array length, so a child added since the last measure is
        // skipped instead of being indexed past the end.
        int count = Math.min(getChildCount(), childLine.length);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int line = childLine[i];
            if (line < 0 || child.getVisibility() == GONE) {
                continue;
            }
            if (line >= shownLines) {
                // Children past the line limit get zero-size bounds, so they take no space and
                // cannot be hit by touches.
                child.layout(0, 0, 0, 0);
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + childLeft[i];
            int childTop = lineTops[line] + lp.topMargin;
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean drawChild(android.graphics.Canvas canvas, View child, long drawingTime) {
        int index = indexOfChild(child);
        if (index >= 0 && index < childLine.length && childLine[index] >= getShownLines()) {
            return false;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Margins are copied when the source params already have them; any other params keep only
        // their width and height.
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Only MarginLayoutParams pass, because measure and layout cast each child's params to
        // that type.
        return p instanceof MarginLayoutParams;
    }
}
