package com.renrevik.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider for a linear list whose drawable is set with setDrawable. Unlike the framework's
 * DividerItemDecoration it leaves no divider after the last item. Until setDrawable is called the
 * theme's list divider is used. In a HORIZONTAL list the divider is as tall as the item before it.
 */
public class GridItemDecoration extends LinearDividerDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * @param orientation LinearLayoutManager.HORIZONTAL (0) or VERTICAL (1)
     */
    public GridItemDecoration(Context context, int orientation) {
        super(orientation, themeDivider(context));
    }

    private static Drawable themeDivider(Context context) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        Drawable divider = a.getDrawable(0);
        a.recycle();
        return divider;
    }

    public void setDrawable(Drawable drawable) {
        mDivider = drawable;
    }

    @Override
    protected void setHorizontalBounds(View child, RecyclerView parent, int left, int right) {
        mDivider.setBounds(left, child.getTop(), right, child.getBottom());
    }
}
