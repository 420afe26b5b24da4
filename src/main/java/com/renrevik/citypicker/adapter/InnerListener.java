/*
 * Two callbacks: one takes a list position with its City, the other is a parameterless locate.
 */
package com.renrevik.citypicker.adapter;

import com.renrevik.citypicker.model.City;

/**
 * 城市选择与定位回调。
 */
public interface InnerListener {
     void dismiss(int position, City city);
     void locate();

}
