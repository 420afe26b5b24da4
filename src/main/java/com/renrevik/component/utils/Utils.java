package com.renrevik.component.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.annotations.SerializedName;
import com.hyphenate.chat.EMClient;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.renrevik.component.app.Constants;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's session (login state, token, user and IM account, browsing city), device ids, dates
 * and the decoding of Volley errors. Session values live in SpUtils under the keys below.
 */
public class Utils {

    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_PHONE = "telephone";
    private static final String KEY_NICK_NAME = "nickName";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_EASE_ID = "easeMobId";
    private static final String KEY_EASE_PWD = "easeMobPwd";
    private static final String KEY_REG_TIME = "regTime";
    private static final String KEY_OAID = "oaid";
    private static final String KEY_REGISTER_ID = "registerId";

    /** Body code the server sends when the login token has expired. */
    public static final int TOKEN_ERROR_CODE = 10086;

    private static final long FAST_CLICK_INTERVAL = 1000;
    private static long lastClickTime;

    // ---- session ----

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken()) && !TextUtils.isEmpty(getUserId());
    }

    public static String getToken() {
        return SpUtils.getString(KEY_TOKEN);
    }

    public static void setToken(String token) {
        SpUtils.setString(KEY_TOKEN, token);
    }

    public static String getUserId() {
        return SpUtils.getString(KEY_USER_ID);
    }

    public static void setUserId(String userId) {
        SpUtils.setString(KEY_USER_ID, userId);
    }

    public static String getUserPhone() {
        return SpUtils.getString(KEY_PHONE);
    }

    public static void setUserPhone(String phone) {
        SpUtils.setString(KEY_PHONE, phone);
    }

    public static String getNickName() {
        return SpUtils.getString(KEY_NICK_NAME);
    }

    public static void setNickName(String nickName) {
        SpUtils.setString(KEY_NICK_NAME, nickName);
    }

    public static String getUserAvatar() {
        return SpUtils.getString(KEY_AVATAR);
    }

    public static void setUserAvatar(String avatar) {
        SpUtils.setString(KEY_AVATAR, avatar);
    }

    public static String getEaseIMId() {
        return SpUtils.getString(KEY_EASE_ID);
    }

    public static void setEaseIMId(String easeMobId) {
        SpUtils.setString(KEY_EASE_ID, easeMobId);
    }

    public static String getEaseIMPwd() {
        return SpUtils.getString(KEY_EASE_PWD);
    }

    public static void setEaseIMPwd(String easeMobPwd) {
        SpUtils.setString(KEY_EASE_PWD, easeMobPwd);
    }

    public static void setRegTime(String regTime) {
        SpUtils.setString(KEY_REG_TIME, regTime);
    }

    /**
     * Forgets the signed-in user: token, ids, profile, IM account and the user's package flags.
     */
    public static void outClear() {
        SpUtils.setString(KEY_TOKEN, "");
        SpUtils.setString(KEY_USER_ID, "");
        SpUtils.setString(KEY_PHONE, "");
        SpUtils.setString(KEY_NICK_NAME, "");
        SpUtils.setString(KEY_AVATAR, "");
        SpUtils.setString(KEY_EASE_ID, "");
        SpUtils.setString(KEY_EASE_PWD, "");
        SpUtils.setString(KEY_REG_TIME, "");
        SpUtils.setBoolean("haveValidPackage", false);
        SpUtils.setBoolean("haveEnterPrise", false);
    }

    /**
     * Signs the user out of the IM server.
     */
    public static void loginOutMI() {
        try {
            EMClient.getInstance().logout(true);
        } catch (Exception e) {
            Log.e("Utils", "IM logout failed", e);
        }
    }

    /**
     * Fetches the carrier number ahead of a one-key login and records when that last worked, as
     * the one-key login flow does (a fetch older than 5 minutes is redone there).
     */
    public static void prefetchMobileNumber() {
        QuickLogin.getInstance().prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                SpUtils.setLong(Constants.PHONE_SUCCESS_TIME, System.currentTimeMillis());
            }

            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {
                SpUtils.setLong(Constants.PHONE_SUCCESS_TIME, 0);
            }
        });
    }

    // ---- city and location ----

    /** Code of the city the user browses (chosen or located). */
    public static String getLookCityId() {
        return SpUtils.getString("look_cityId");
    }

    public static String getLookCityName() {
        return SpUtils.getString("look_cityName");
    }

    /** Name of the located city. */
    public static String getCityName() {
        return SpUtils.getString("cityName");
    }

    /** "latitude,longitude" of the last location fix, "" without one. */
    public static String getLocation() {
        String latitude = SpUtils.getString("latitude");
        String longitude = SpUtils.getString("longitude");
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            return "";
        }
        return latitude + "," + longitude;
    }

    // ---- device and app ----

    /**
     * A stable id for this install: the one already stored, else ANDROID_ID, else a random UUID.
     */
    public static String getDeviceId(Context context) {
        String stored = SpUtils.getString(Constants.DEVICE_ID);
        if (!TextUtils.isEmpty(stored)) {
            return stored;
        }
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Log.e("Utils", "no ANDROID_ID", e);
        }
        if (!TextUtils.isEmpty(androidId)) {
            SpUtils.setString(Constants.ANDROID_ID, androidId);
            return androidId;
        }
        String uuid = UUID.randomUUID().toString().replace("-", "");
        SpUtils.setString(Constants.DEVICE_ID, uuid);
        return uuid;
    }

    /**
     * The IMEI when the system still gives it to apps (phone-state permission, Android 9 and
     * older), else "".
     */
    public static String getImei(Context context) {
        String imei = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
                }
            } catch (SecurityException e) {
                Log.e("Utils", "no IMEI", e);
            }
        }
        if (imei == null) {
            imei = "";
        }
        SpUtils.setString(Constants.IMEI, imei);
        return imei;
    }

    public static String getOaid() {
        return SpUtils.getString(KEY_OAID);
    }

    public static void setOaid(String oaid) {
        SpUtils.setString(KEY_OAID, oaid);
    }

    /** Push registration id (device token). */
    public static String getRegisterId() {
        return SpUtils.getString(KEY_REGISTER_ID);
    }

    public static void setRegisterId(String registerId) {
        SpUtils.setString(KEY_REGISTER_ID, registerId);
    }

    /** The app's version code, 0 when unknown. */
    public static int GetVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        if (info == null) {
            return 0;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
    }

    public static String GetVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * A meta-data value of the application from the manifest, "" when absent.
     */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Utils", "no application info", e);
        }
        return "";
    }

    /**
     * Name of the process with this pid, or null when it is not found.
     */
    public static String getAppName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == pid) {
                        return process.processName;
                    }
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && pid == android.os.Process.myPid()) {
            return Application.getProcessName();
        }
        return null;
    }

    /**
     * Whether the activity class named is on top of the app's task.
     */
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && className.equals(top.getClassName());
    }

    /**
     * True for a missing context or an activity that is finishing or destroyed.
     */
    public static boolean isDestroy(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    /**
     * True for a second click within a second of the last one.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    // ---- values and text ----

    public static boolean isValueNull(String value) {
        return TextUtils.isEmpty(value) || "null".equals(value);
    }

    /**
     * "13812345678" -> "138****5678"; shorter values are returned as they are.
     */
    public static String telEncryption(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * "13812345678" -> "138 **** 5678".
     */
    public static String telEncryptionSpace(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + " **** " + phone.substring(phone.length() - 4);
    }

    /**
     * The path of a link without its query: "/path/page?x=1" -> "/path/page".
     */
    public static String splitStrUrl(String url) {
        if (url == null) {
            return "";
        }
        int index = url.indexOf('?');
        return index >= 0 ? url.substring(0, index) : url;
    }

    /**
     * The top-level keys of a JSON object, each value as a string.
     */
    public static Map<String, String> jsonToMap(String json) throws JSONException {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        JSONObject jsonObject = new JSONObject(json);
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, jsonObject.optString(key));
        }
        return map;
    }

    /**
     * The instance fields of a bean by name (a Gson @SerializedName wins), null values included;
     * null for a null bean.
     */
    public static Map<String, Object> convertToMap(Object bean) {
        if (bean == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        Class<?> type = bean.getClass();
        while (type != null && type != Object.class) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                SerializedName serializedName = field.getAnnotation(SerializedName.class);
                String name = serializedName != null ? serializedName.value() : field.getName();
                if (map.containsKey(name)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    map.put(name, field.get(bean));
                } catch (IllegalAccessException e) {
                    Log.e("Utils", "convertToMap " + name, e);
                }
            }
            type = type.getSuperclass();
        }
        return map;
    }

    // ---- dates ----

    /**
     * Formats a time in ms with the pattern, e.g. "yyyy-MM-dd HH:mm:ss". The checked exception is
     * part of the contract callers handle (pattern-based date conversion).
     */
    public static String longToString(long time, String format) throws ParseException {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
    }

    /**
     * Parses a date string with the pattern into ms.
     */
    public static long stringToLong(String time, String format) throws ParseException {
        Date date = new SimpleDateFormat(format, Locale.CHINA).parse(time);
        return date == null ? 0 : date.getTime();
    }

    // ---- Volley errors ----

    /**
     * HTTP status of the reply, -1 when there was no reply.
     */
    public static int getErrorCode(VolleyError error) {
        if (error != null && error.networkResponse != null) {
            return error.networkResponse.statusCode;
        }
        return -1;
    }

    public static NetworkResponse getErrorResponse(VolleyError error) {
        return error == null ? null : error.networkResponse;
    }

    /**
     * A message for the user about what went wrong.
     */
    public static String getErrorMessage(VolleyError error) {
        if (error instanceof TimeoutError) {
            return "网络请求超时，请稍后重试";
        } else if (error instanceof NoConnectionError) {
            return "网络连接失败，请检查网络设置";
        } else if (error instanceof AuthFailureError) {
            return "身份验证失败";
        } else if (error instanceof ServerError) {
            return "服务器异常，请稍后重试";
        } else if (error instanceof NetworkError) {
            return "网络异常，请稍后重试";
        } else if (error instanceof ParseError) {
            return "数据解析错误";
        } else if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            return error.getMessage();
        }
        return "请求失败，请稍后重试";
    }

    /**
     * Whether a reply body says the login token has expired (code 10086).
     */
    public static boolean isTokenError(JSONObject body) {
        return body != null && body.optInt("code") == TOKEN_ERROR_CODE;
    }
}
