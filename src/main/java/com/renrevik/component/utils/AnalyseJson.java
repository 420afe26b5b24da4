/*
 * Reads a JSON file from the app's assets into a string and parses the cityList.json asset into a
 * list of CityListBean with Gson.
 */
package com.renrevik.component.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrevik.component.bean.CityListBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AnalyseJson {

    public String loadJSONFromAsset(Context context, String json) {
        String jsonstr = null;
        try {
            InputStream is = context.getAssets().open(json);
            // The buffer is sized from available() and filled by one read, on the assumption that
            // both cover the whole asset.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            jsonstr = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonstr;
    }

    public List<CityListBean> getCitListData(Context context) {
        Gson gson = new Gson();
        String cityData = loadJSONFromAsset(context, "cityList.json");//获取到的数据
        // An IOException above leaves the string null, and Gson then returns null instead of a
        // list.
        return gson.fromJson(cityData, new TypeToken<List<CityListBean>>() {
        }.getType());
    }

}
