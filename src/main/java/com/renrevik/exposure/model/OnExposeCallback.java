package com.renrevik.exposure.model;

import android.view.View;

import java.util.List;

/**
 * Receives the list items that just became visible: their adapter positions and their views, in
 * the same order.
 */
public interface OnExposeCallback {

    void onExpose(List<Integer> exposePosition, List<View> exposeView);
}
