/*
 * Swaps the label text and shows or hides the spinner inherited from TextStateComponent in
 * response to SmartRefreshLayout's callbacks. onStateChanged drives the label while the user drags
 * and while the refresh runs. onFinish shows the outcome and returns how long it stays. The class
 * keeps no state of its own, so the view always reflects the latest callback.
 */
package com.renrevik.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * Pull-down header for SmartRefreshLayout: a line of text saying what releasing will do, with a
 * spinner while the refresh runs.
 */
public class MyHeaderView extends TextStateComponent implements RefreshHeader {

    public MyHeaderView(Context context) {
        this(context, null);
    }

    public MyHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The idle label is set here so the header already has text before the layout reports its
        // first state.
        super(context, attrs, defStyleAttr, 56, 18);
        tvState.setText("下拉刷新");
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                // The spinner is hidden here as well as in onFinish, so going back to the idle
                // state never leaves it showing.
                pbLoading.setVisibility(View.GONE);
                tvState.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                tvState.setText("释放立即刷新");
                break;
            case RefreshReleased:
            case Refreshing:
                pbLoading.setVisibility(View.VISIBLE);
                tvState.setText("正在刷新...");
                break;
            // Every other state leaves the label and spinner as the previous callback set them.
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        pbLoading.setVisibility(View.GONE);
        tvState.setText(success ? "刷新完成" : "刷新失败");
        // Milliseconds the result stays visible before the header closes.
        return 400;
    }
}
