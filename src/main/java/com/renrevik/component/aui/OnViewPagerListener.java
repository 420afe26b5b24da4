package com.renrevik.component.aui;

/**
 * Every callback except onInitComplete receives the page index it concerns.
 */
public interface OnViewPagerListener {
    /**
     * 初始化完成
     */
    void onInitComplete();

    /**
     * 释放实例
     *
     * @param position 索引
     */
    void onPageRelease(int position);

    /**
     * 滑动到下面
     *
     * @param position 索引
     */
    void onPageSelected(int position);

    /**
     * 滑动到上面
     *
     * @param position 索引
     */
    void onPageShow(int position);

    /**
     * 滑动半途
     * @param position 滑动的位置
     */
    void onPageHideHalf(int position);
}
