package com.renrevik.component.view;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider between the items of a linear list, drawn with a drawable resource (a coloured shape, a
 * transparent spacer or a dash bitmap). There is no divider after the last item. For a VERTICAL
 * list the divider is as tall as the drawable's height; for a HORIZONTAL one as wide as its width,
 * and as tall as the list inside its padding.
 */
public class MyItemDecoration extends LinearDividerDecoration {

    /**
     * @param orientation LinearLayoutManager.VERTICAL (1) or HORIZONTAL (0)
     * @param drawableRes the divider drawable
     */
    public MyItemDecoration(Context context, int orientation, int drawableRes) {
        super(orientation, ContextCompat.getDrawable(context, drawableRes));
    }

    @Override
    protected void setHorizontalBounds(View child, RecyclerView parent, int left, int right) {
        mDivider.setBounds(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
    }
}
