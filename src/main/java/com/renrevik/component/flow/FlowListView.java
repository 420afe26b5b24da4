package com.renrevik.component.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Flow layout filled from an adapter that can be folded: while folded only mMaxLine lines are
 * shown. After each layout the fold listener hears whether folding cuts anything off, whether the
 * view is folded, the index of the last child shown and the free width left in its line, so a
 * subclass can insert an expand button there (mAddUpView records that it did).
 */
public class FlowListView extends FlowLayoutNew {
    protected boolean mFold = false;
    protected boolean mAddUpView = false;
    protected FlowAdapter flowAdapter;
    private OnFoldChangedListener mOnFoldChangedListener;

    public FlowListView(Context context) {
        this(context, null);
    }

    public FlowListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFold(boolean fold) {
        mFold = fold;
        requestLayout();
    }

    /**
     * Back to the folded state, with no expand button placed yet.
     */
    public void setFoldState() {
        mFold = true;
        mAddUpView = false;
    }

    public void setAdapter(FlowAdapter adapter) {
        flowAdapter = adapter;
        adapter.flowListView = this;
        adapter.notifyDataChanged();
    }

    public void setOnFoldChangedListener(OnFoldChangedListener onFoldChangedListener) {
        mOnFoldChangedListener = onFoldChangedListener;
    }

    @Override
    protected int getShownLines() {
        return mFold ? mMaxLine : Integer.MAX_VALUE;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mOnFoldChangedListener != null && !mAddUpView) {
            final boolean canFold = mLineCount > mMaxLine;
            final boolean fold = mFold;
            final int index = mLastShownIndex;
            final int surplus = mLastLineSurplus;
            // Posted: the listener may add a view, which must not happen inside a layout pass.
            post(new Runnable() {
                @Override
                public void run() {
                    if (!mAddUpView && mOnFoldChangedListener != null) {
                        mOnFoldChangedListener.onFoldChange(canFold, fold, index, surplus);
                    }
                }
            });
        }
    }

    private void rebuild() {
        removeAllViews();
        if (flowAdapter == null) {
            return;
        }
        for (int i = 0; i < flowAdapter.getItemCount(); i++) {
            addView(flowAdapter.getView(this, i));
        }
    }

    public interface OnFoldChangedListener {
        /**
         * @param canFold      more lines than the maximum
         * @param fold         the view is folded
         * @param index        index of the last child shown
         * @param surplusWidth free width at the end of that child's line
         */
        void onFoldChange(boolean canFold, boolean fold, int index, int surplusWidth);
    }

    /**
     * Supplies the views of a FlowListView from a list of items.
     */
    public abstract static class FlowAdapter<T> {
        private FlowListView flowListView;
        protected final List<T> mData = new ArrayList<>();

        public void setNewData(List<T> data) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
            notifyDataChanged();
        }

        public int getItemCount() {
            return mData.size();
        }

        public T getItem(int position) {
            return mData.get(position);
        }

        protected abstract View getView(ViewGroup parent, int position);

        /**
         * Rebuilds the layout's children from the data.
         */
        public void notifyDataChanged() {
            if (flowListView != null) {
                flowListView.rebuild();
            }
        }
    }
}
