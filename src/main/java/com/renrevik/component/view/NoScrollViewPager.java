/*
 * Gates ViewPager's touch handling on one flag. While noScroll is set, both the intercept and
 * touch handlers return false, so drags pass to children or fall through, and setCurrentItem still
 * changes pages.
 */
package com.renrevik.component.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off, so that pages change only through setCurrentItem
 * (for example from a tab strip).
 */
public class NoScrollViewPager extends ViewPager {
    /**
     * The flag is off by default, so the pager swipes normally until setNoScroll(true) is called.
     */
    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            // Reporting the event as unhandled means the pager never starts a drag of its own.
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets child views keep their touches instead of the pager taking over a
        // horizontal drag.
        if (noScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
