package com.renrevik.component.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renrevik.component.AppApplication;
import com.renrevik.component.app.Constants;

/**
 * The app's settings store: one SharedPreferences file opened on the application context.
 * Missing keys read as "" / false / 0 unless a default is given.
 */
public class SpUtils {

    private static final String SP_NAME = "app_settings";

    private static SharedPreferences getSp() {
        return AppApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getSp().getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getSp().getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return getSp().getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getSp().getLong(key, defValue);
    }

    public static void setLong(String key, long value) {
        getSp().edit().putLong(key, value).apply();
    }

    /**
     * The stored device id; the first call works it out (Utils.getDeviceId) and stores it, so the
     * id stays the same for the life of the install.
     */
    public static String getDeviceId(Context context) {
        String deviceId = getString(Constants.DEVICE_ID);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Utils.getDeviceId(context);
            setString(Constants.DEVICE_ID, deviceId);
        }
        return deviceId;
    }

    /**
     * Whether new chat messages play a sound; on unless the user turned it off.
     */
    public static boolean getMessageVoiceState() {
        return getSp().getBoolean("messageVoiceState", true);
    }
}
