/*
 * Callback pair letting a list ask for more items or a refresh.
 */
package com.renrevik.component.aui;

public interface OnLoadDataListener {

    void onLoadMore();

    void onRefresh();
}
