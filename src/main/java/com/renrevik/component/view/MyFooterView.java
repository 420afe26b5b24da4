package com.renrevik.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * Load-more footer for SmartRefreshLayout. Besides the pull states it shows what the page told it
 * about the last load: isMax(true) when the list has no further page, isSuccess(false) when the
 * last page failed to load.
 */
public class MyFooterView extends TextStateComponent implements RefreshFooter {
    private boolean max = false;
    private boolean success = true;
    private RefreshState state = RefreshState.None;

    public MyFooterView(Context context) {
        this(context, null);
    }

    public MyFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 48, 16);
        showIdleText();
    }

    /**
     * @param max true when the last loaded page was the final one
     */
    public void isMax(boolean max) {
        this.max = max;
        if (!isLoading()) {
            showIdleText();
        }
    }

    /**
     * @param success false when the last page request failed
     */
    public void isSuccess(boolean success) {
        this.success = success;
        if (!isLoading()) {
            showIdleText();
        }
    }

    private boolean isLoading() {
        return state == RefreshState.Loading || state == RefreshState.LoadReleased;
    }

    private void showIdleText() {
        pbLoading.setVisibility(View.GONE);
        if (max) {
            tvState.setText("没有更多了");
        } else if (!success) {
            tvState.setText("加载失败，上拉重试");
        } else {
            tvState.setText("上拉加载更多");
        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        state = newState;
        switch (newState) {
            case None:
            case PullUpToLoad:
            case PullUpCanceled:
                showIdleText();
                break;
            case ReleaseToLoad:
                tvState.setText(max ? "没有更多了" : "释放立即加载");
                break;
            case LoadReleased:
            case Loading:
                pbLoading.setVisibility(View.VISIBLE);
                tvState.setText("正在加载...");
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        state = RefreshState.LoadFinish;
        showIdleText();
        return 200;
    }
}
