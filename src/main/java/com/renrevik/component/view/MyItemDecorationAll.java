/*
 * Reserves and paints space with one drawable after every item of a linear RecyclerView, and also
 * before the item at adapter position 0. size() turns the drawable and orientation into a single
 * thickness. getItemOffsets reserves that thickness, and onDraw paints into the same strips, so
 * the two must agree on which edges each item gets. Unlike the end-less divider, the last item
 * also gets a trailing strip. With no drawable the thickness is 0, so nothing is reserved or
 * drawn.
 */
package com.renrevik.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Like MyItemDecoration, but the drawable is also put before the first item and after the last
 * one, so a row of tabs or cards gets the same space at both ends as between items.
 */
public class MyItemDecorationAll extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int mOrientation;

    /**
     * @param orientation LinearLayoutManager.VERTICAL (1) or HORIZONTAL (0)
     * @param drawableRes the divider drawable
     */
    public MyItemDecorationAll(Context context, int orientation, int drawableRes) {
        mOrientation = orientation;
        mDivider = ContextCompat.getDrawable(context, drawableRes);
    }

    /**
     * Gives the thickness in pixels along the list's axis: the drawable's height for VERTICAL and
     * its width otherwise. It is clamped at 0 because a drawable without an intrinsic size reports
     * -1.
     */
    private int size() {
        if (mDivider == null) {
            return 0;
        }
        return Math.max(mOrientation == LinearLayoutManager.VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth(), 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int size = size();
        // Only adapter position 0 gets a leading gap, and a view at NO_POSITION (-1) counts as not
        // first. Example with size 8 in a vertical list: item 0 gets top 8 and bottom 8, and every
        // other item gets only bottom 8.
        boolean first = parent.getChildAdapterPosition(view) == 0;
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, first ? size : 0, 0, size);
        } else {
            outRect.set(first ? size : 0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int size = size();
        // There is nothing to paint at size 0, which matches the zero offsets that getItemOffsets
        // gave.
        if (size == 0) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            boolean first = parent.getChildAdapterPosition(child) == 0;
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                // The strip starts just past the child's bottom margin. Adding the translation
                // keeps it attached to a child that is animating.
                int bottom = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                mDivider.setBounds(left, bottom, right, bottom + size);
                mDivider.draw(c);
                if (first) {
                    // The first item's leading strip ends at the edge of its top margin and
                    // extends size pixels above it.
                    int top = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
                    mDivider.setBounds(left, top - size, right, top);
                    mDivider.draw(c);
                }
            } else {
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                // This is the vertical case turned sideways: the strip spans the list's height
                // inside its padding and starts past the child's right margin.
                int right = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                mDivider.setBounds(right, top, right + size, bottom);
                mDivider.draw(c);
                if (first) {
                    int left = child.getLeft() - params.leftMargin + Math.round(child.getTranslationX());
                    mDivider.setBounds(left - size, top, left, bottom);
                    mDivider.draw(c);
                }
            }
        }
    }
}
