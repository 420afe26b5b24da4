/*
 * Takes a picked position with its City, plus parameterless locate and cancel callbacks.
 */
package com.renrevik.citypicker.adapter;

import com.renrevik.citypicker.model.City;

/**
 * 城市选择回调。
 */
public interface OnPickListener {
     void onPick(int position, City city);
     void onLocate();
     void onCancel();
}
