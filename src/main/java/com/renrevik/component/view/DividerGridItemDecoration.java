/*
 * Reserves space for dividers in a grid list and paints them. getItemOffsets gives each cell a
 * right gap unless it is in the last column, and a bottom gap unless it is in the last row. onDraw
 * fills those same gaps with mPaint for every attached child. Both work out the column and row
 * from the adapter position alone, so they treat each item as taking one span.
 */
package com.renrevik.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid lines of one colour and thickness between the cells of a GridLayoutManager list: a line
 * right of every cell but the last column and below every cell but the last row.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint;
    private final int mDividerWidth;

    /**
     * @param color        line colour
     * @param dividerWidth line thickness in pixels
     */
    public DividerGridItemDecoration(Context context, int color, int dividerWidth) {
        mDividerWidth = dividerWidth;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Any layout manager other than GridLayoutManager counts as one column, so every item is in
     * the last column and only lines below items are drawn.
     */
    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    private boolean isLastColumn(int position, int spanCount) {
        // With 3 columns, for example, positions 2, 5 and 8 are last in their row.
        return (position + 1) % spanCount == 0;
    }

    private boolean isLastRow(int position, int spanCount, int itemCount) {
        // The row count is rounded up: 7 items in 3 columns give 3 rows. Only position 6 is then
        // in the last row, while positions 3, 4 and 5 still get a line below.
        int rows = (itemCount + spanCount - 1) / spanCount;
        return position / spanCount == rows - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed has no adapter position, so it gets no offsets.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = getSpanCount(parent);
        int itemCount = state.getItemCount();
        int right = isLastColumn(position, spanCount) ? 0 : mDividerWidth;
        int bottom = isLastRow(position, spanCount, itemCount) ? 0 : mDividerWidth;
        outRect.set(0, 0, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Except in the last column, the bottom line runs one divider width further right to
            // cover the square where it meets the vertical line.
            if (!isLastRow(position, spanCount, itemCount)) {
                int top = child.getBottom() + params.bottomMargin;
                int right = isLastColumn(position, spanCount) ? child.getRight() + params.rightMargin
                        : child.getRight() + params.rightMargin + mDividerWidth;
                c.drawRect(child.getLeft() - params.leftMargin, top, right, top + mDividerWidth, mPaint);
            }
            if (!isLastColumn(position, spanCount)) {
                // The vertical line starts at the child's right margin edge, inside the gap that
                // getItemOffsets reserved.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, child.getTop() - params.topMargin, left + mDividerWidth,
                        child.getBottom() + params.bottomMargin, mPaint);
            }
        }
    }
}
