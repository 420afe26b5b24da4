package com.renrevik.component.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider between the items of a linear list, drawn with a drawable; there is no divider after
 * the last item. For a VERTICAL list the divider is as tall as the drawable's height and spans the
 * list's width inside its padding; for a HORIZONTAL one it is as wide as the drawable's width, and
 * subclasses say how tall it is drawn.
 */
public abstract class LinearDividerDecoration extends RecyclerView.ItemDecoration {
    protected Drawable mDivider;
    private final int mOrientation;

    /**
     * @param orientation LinearLayoutManager.HORIZONTAL (0) or VERTICAL (1)
     * @param divider     the divider drawable; nothing is drawn or reserved while it is null
     */
    protected LinearDividerDecoration(int orientation, Drawable divider) {
        mOrientation = orientation;
        mDivider = divider;
    }

    /**
     * Sets the bounds of the divider that follows child in a HORIZONTAL list, from left to right.
     */
    protected abstract void setHorizontalBounds(View child, RecyclerView parent, int left, int right);

    private boolean isLast(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null || isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, Math.max(mDivider.getIntrinsicHeight(), 0));
        } else {
            outRect.set(0, 0, Math.max(mDivider.getIntrinsicWidth(), 0), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + Math.max(mDivider.getIntrinsicHeight(), 0));
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                setHorizontalBounds(child, parent, left, left + Math.max(mDivider.getIntrinsicWidth(), 0));
            }
            mDivider.draw(c);
        }
    }
}
