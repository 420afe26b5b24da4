package com.renrevik.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * LinearLayout that can take every touch for itself: with setmIsIntercept(true) its children get
 * no touches, so a tap anywhere in it reaches the layout's own click listener (e.g. a card whose
 * inner lists should not swallow the tap).
 */
public class CustomLinearLayout extends LinearLayout {
    private boolean mIsIntercept = false;

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setmIsIntercept(boolean mIsIntercept) {
        this.mIsIntercept = mIsIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mIsIntercept) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
