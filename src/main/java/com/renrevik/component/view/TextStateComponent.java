package com.renrevik.component.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * The look shared by the app's SmartRefreshLayout header and footer: a line of grey text with a
 * small spinner before it (hidden until a load runs), centred in the component.
 */
public abstract class TextStateComponent extends SimpleComponent {
    protected final TextView tvState;
    protected final ProgressBar pbLoading;

    /**
     * @param minHeightDp the component's minimum height
     * @param spinnerDp   the spinner's width and height
     */
    protected TextStateComponent(Context context, AttributeSet attrs, int defStyleAttr, float minHeightDp, float spinnerDp) {
        super(context, attrs, defStyleAttr);
        setMinimumHeight(dp2px(context, minHeightDp));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        pbLoading = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(dp2px(context, spinnerDp), dp2px(context, spinnerDp));
        pbParams.rightMargin = dp2px(context, 8);
        pbLoading.setVisibility(View.GONE);
        content.addView(pbLoading, pbParams);
        tvState = new TextView(context);
        tvState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvState.setTextColor(Color.parseColor("#999999"));
        content.addView(tvState);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(content, params);
    }

    private int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources().getDisplayMetrics());
    }
}
