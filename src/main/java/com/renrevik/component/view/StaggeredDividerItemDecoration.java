package com.renrevik.component.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Spacing for a StaggeredGridLayoutManager list, all values in pixels: space at the left and right
 * edges and above the first row, between columns and between rows, below the last row, and the
 * span count. The column offsets are spread so that every column keeps the same width. Full-span
 * items get only the edge spaces.
 */
public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int leftEdge;
    private final int rightEdge;
    private final int topEdge;
    private final int columnSpace;
    private final int rowSpace;
    private final int bottomEdge;
    private final int spanCount;

    public StaggeredDividerItemDecoration(int leftEdge, int rightEdge, int topEdge, int columnSpace,
                                          int rowSpace, int bottomEdge, int spanCount) {
        this.leftEdge = leftEdge;
        this.rightEdge = rightEdge;
        this.topEdge = topEdge;
        this.columnSpace = columnSpace;
        this.rowSpace = rowSpace;
        this.bottomEdge = bottomEdge;
        this.spanCount = Math.max(spanCount, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        boolean fullSpan = false;
        int spanIndex = position % spanCount;
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            fullSpan = params.isFullSpan();
            spanIndex = params.getSpanIndex();
        }
        if (fullSpan) {
            outRect.left = leftEdge;
            outRect.right = rightEdge;
        } else {
            // Every column takes the same total offset: left edge + right edge + inner spaces,
            // shared out over the columns.
            int each = (leftEdge + rightEdge + (spanCount - 1) * columnSpace) / spanCount;
            outRect.left = leftEdge + spanIndex * (columnSpace - each);
            outRect.right = each - outRect.left;
        }
        outRect.top = position < spanCount ? topEdge : rowSpace;
        outRect.bottom = position >= state.getItemCount() - spanCount ? bottomEdge : 0;
    }
}
