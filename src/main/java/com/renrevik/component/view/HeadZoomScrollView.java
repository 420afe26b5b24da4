/*
 * Adds pull-to-stretch to a NestedScrollView by handling moves itself while the page is at the
 * top. onTouchEvent finds the head view and remembers its natural height once. On each downward
 * move at scroll 0, it sets the head's layout height to that height plus 40% of the finger travel.
 * It returns true for those moves so the scroll view does not also scroll. On release, replyView
 * animates the stretch back to zero, and a large enough stretch calls the refresh listener.
 */
package com.renrevik.component.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView whose head view (the first child of its content) stretches when the page is
 * pulled down at the top. Letting go springs the head back; a pull past the refresh distance also
 * tells the onRefreshClick listener to refresh.
 */
public class HeadZoomScrollView extends NestedScrollView {
    /**
     * Share of the finger movement that goes into the stretch.
     */
    private static final float SCALE_RATIO = 0.4f;
    /**
     * The head view: the first child of the first child, found after inflation, or on a later
     * touch if the content was added afterwards.
     */
    private View zoomView;
    /**
     * Natural height of the head, captured once from its measurement before the first stretch;
     * every stretch adds to it.
     */
    private int zoomViewHeight = 0;
    /**
     * Finger Y where the current stretch began; it is reset on the first move at the top whenever
     * no stretch is in progress.
     */
    private float startY = 0;
    private boolean isScaling = false;
    private int refreshDistance;
    private onRefreshClick mOnRefreshClick;

    public HeadZoomScrollView(Context context) {
        this(context, null);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // 60dp of finger travel converted to pixels; at density 2, for example, it is 120 px.
        refreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public interface onRefreshClick {
        void refresh();
    }

    public void setOnRefreshClick(onRefreshClick onRefreshClick) {
        mOnRefreshClick = onRefreshClick;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findZoomView();
    }

    private void findZoomView() {
        if (zoomView == null && getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) getChildAt(0);
            if (content.getChildCount() > 0) {
                zoomView = content.getChildAt(0);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        findZoomView();
        if (zoomView == null) {
            return super.onTouchEvent(ev);
        }
        // Read only while unset, so a measurement taken during a stretch never replaces the
        // natural height.
        if (zoomViewHeight <= 0) {
            zoomViewHeight = zoomView.getMeasuredHeight();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!isScaling) {
                    // Not at the top yet, so the move is an ordinary scroll.
                    if (getScrollY() != 0) {
                        break;
                    }
                    // The stretch starts where the finger is when the top is reached.
                    startY = ev.getY();
                }
                int distance = (int) ((ev.getY() - startY) * SCALE_RATIO);
                // Pulling back above the start point undoes the stretch and hands the move back to
                // normal scrolling.
                if (distance < 0) {
                    if (isScaling) {
                        setZoom(0);
                        isScaling = false;
                    }
                    break;
                }
                isScaling = true;
                setZoom(distance);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isScaling) {
                    isScaling = false;
                    // The stretch is measured from the head's current height, which is already
                    // scaled, so the test compares it with refreshDistance times SCALE_RATIO. At
                    // density 2 that is 48 px of stretch, or 120 px of finger travel.
                    int pulled = zoomView.getLayoutParams().height - zoomViewHeight;
                    replyView(pulled);
                    if (pulled >= refreshDistance * SCALE_RATIO && mOnRefreshClick != null) {
                        mOnRefreshClick.refresh();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setZoom(int distance) {
        if (zoomViewHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = zoomView.getLayoutParams();
        params.height = zoomViewHeight + distance;
        zoomView.setLayoutParams(params);
    }

    private void replyView(int distance) {
        // Counts from the released stretch down to 0 over 200 ms and lays the head out again each
        // frame; a negative start is clamped to 0.
        ValueAnimator animator = ValueAnimator.ofInt(Math.max(distance, 0), 0).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoom((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
