/*
 * Sends JSON and multipart HTTP requests through one shared Volley queue and turns each outcome
 * into a single HttpJsonCallback call. The JSON methods build a body from a common "head" block
 * (getHeadJson) plus a "content" part from the caller's parameters; postUpload sends the
 * parameters flat instead. They then tag the request, turn caching off, set a 15 second timeout
 * with no retries and add it to the queue. Error listeners try to read the server's JSON error
 * body. When Utils reports a token error, setTokenError logs the user out across the app in place
 * of the callback. Tags let cancelRequest drop pending requests, and the remaining static helpers
 * check connectivity and read a "Ret" code from replies.
 */
package com.renrevik.component.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.droidlover.xdroidmvp.AppActivityManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.contract._Login;
import com.renrevik.component.AppApplication;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.SystemUtil;
import com.renrevik.component.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {

    /**
     * One queue serves every request here. It is created when the class first loads, using the
     * application instance, so AppApplication.getInstance() must already be set by then; the null
     * stack argument makes Volley choose its default HTTP stack.
     */
    private static RequestQueue requestQueue = Volley.newRequestQueue(AppApplication.getInstance(), null);


    /**
     * Wraps the parameters as {"head": ..., "content": {...}} through getJsonByParameter and POSTs
     * them. A blank url or a null callback returns without calling anything. Successful replies go
     * straight to onSuccess with no token check; only error replies are inspected for one.
     */
    public static void post(final String url, final Map<String, ?> parameters, String tag, final HttpJsonCallback callback) {
        if (TextUtils.isEmpty(url) || callback == null) {
            return;
        }
        final JSONObject jsonObject = getJsonByParameter(parameters);
        int start = url.lastIndexOf("/") + 1;
        final String apiName = url.substring(start > 0 && start < url.length() ? start : 0);
        // Captured before sending so onErrorLog can measure how long the request took.
        final long startTime = System.currentTimeMillis();
        MyJsonObjectRequest request = new MyJsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A null parsed reply is reported as error 0 with no message.
                if (response == null) {
                    callback.onError(0, null);
                } else {
                    callback.onSuccess(response);
                    long time = System.currentTimeMillis();
                    long spendTime = (time - startTime) / 1000L;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Code and message are taken from the Volley error by Utils; they are the fallback
                // whenever the error body cannot be used.
                int code = Utils.getErrorCode(error);
                String msg = Utils.getErrorMessage(error);
                NetworkResponse errorResponse = Utils.getErrorResponse(error);
                if (errorResponse != null && errorResponse.data != null) {
                    // Decodes the raw error body with the platform default charset, which is UTF-8
                    // on Android.
                    String jsonString =
                        new String(errorResponse.data);
                    try {
                        JSONObject errorObject = new JSONObject(jsonString);
                        // A token error triggers the app-wide logout in setTokenError in place of
                        // calling the callback.
                        boolean tokenError = Utils.isTokenError(errorObject);
                        if (tokenError) {
                            setTokenError(errorObject);
                        } else {
                            // optInt yields 0 when "code" is absent, but getString throws when
                            // "msg" is absent, which lands in the catch below.
                            callback.onError(errorObject.optInt("code"), errorObject.getString("msg"));
                            onErrorLog(startTime, url, jsonObject, error, "POST");
                        }
                    } catch (JSONException e) {
                        callback.onError(code, msg);
                        e.printStackTrace();
                    }

                } else {
                    // With no response body to parse, only the fallback values from the Volley
                    // error are available.
                    callback.onError(code, msg);
                    onErrorLog(startTime, url, jsonObject, error, "POST");
                }
            }
        });

        // Untagged requests share the "qdd" tag, so cancelRequest("qdd") cancels all of them
        // together.
        if (TextUtils.isEmpty(tag)) {
            request.setTag("qdd");
        } else {
            request.setTag(tag);
        }
        // Caching is off so every call reaches the server.
        request.setShouldCache(false);
        // A 15000 ms timeout with 0 retries means a slow server produces one timeout error, not a
        // repeated POST.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Same flow and error handling as post, except that the parameters are a list and "content"
     * becomes a JSON array with one object per map.
     */
    public static void postList(final String url, final List<? extends Map<String, ?>> parameters, String tag, final HttpJsonCallback callback) {
        if (TextUtils.isEmpty(url) || callback == null) {
            return;
        }
        final JSONObject jsonObject = getJsonByParameterList(parameters);
        int start = url.lastIndexOf("/") + 1;
        final String apiName = url.substring(start > 0 && start < url.length() ? start : 0);
        final long startTime = System.currentTimeMillis();
        MyJsonObjectRequest request = new MyJsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    callback.onError(0, null);
                } else {
                    callback.onSuccess(response);
                    long time = System.currentTimeMillis();
                    long spendTime = (time - startTime) / 1000L;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                int code = Utils.getErrorCode(error);
                String msg = Utils.getErrorMessage(error);
                NetworkResponse errorResponse = Utils.getErrorResponse(error);
                if (errorResponse != null && errorResponse.data != null) {
                    String jsonString =
                            new String(errorResponse.data);
                    try {
                        JSONObject errorObject = new JSONObject(jsonString);
                        boolean tokenError = Utils.isTokenError(errorObject);
                        if (tokenError) {
                            setTokenError(errorObject);
                        } else {
                            callback.onError(errorObject.optInt("code"), errorObject.getString("msg"));
                            onErrorLog(startTime, url, jsonObject, error, "POST");
                        }
                    } catch (JSONException e) {
                        callback.onError(code, msg);
                        e.printStackTrace();
                    }

                } else {
                    callback.onError(code, msg);
                    onErrorLog(startTime, url, jsonObject, error, "POST");
                }
            }
        });

        if (TextUtils.isEmpty(tag)) {
            request.setTag("qdd");
        } else {
            request.setTag(tag);
        }
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Sends the parameters as a flat JSON object with no "head" block. Unlike post, successful
     * replies are checked for a token error. Error replies are not parsed, so the callback always
     * gets the fallback code and message.
     */
    public static void postUpload(final String url, final Map<String, Object> parameters, String tag, final HttpJsonCallback callback) {
        if (TextUtils.isEmpty(url) || callback == null) {
            Log.e("post", "----> param error");
            return;
        }
        final JSONObject jsonObject = new JSONObject();
        if (parameters != null) {
            for (Map.Entry<String, Object> param : parameters.entrySet()) {
                try {
                    // A failed put, such as one for a non-finite double, skips only that entry and
                    // the loop goes on.
                    jsonObject.put(param.getKey(), param.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        int start = url.lastIndexOf("/") + 1;
        final String apiName = url.substring(start > 0 && start < url.length() ? start : 0);
        final long startTime = System.currentTimeMillis();
        MyJsonObjectRequest request = new MyJsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    callback.onError(0, null);
                } else {
                    // Here a token error can arrive inside a successful reply; it goes to
                    // setTokenError and onSuccess is skipped.
                    boolean isTokenError = Utils.isTokenError(response);
                    if (isTokenError) {
                        setTokenError(response);
                    } else {
                        callback.onSuccess(response);
                    }
                    long time = System.currentTimeMillis();
                    long spendTime = (time - startTime) / 1000L;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                int code = Utils.getErrorCode(error);
                String msg = Utils.getErrorMessage(error);
                callback.onError(code, msg);
                onErrorLog(startTime, url, jsonObject, error, "POST");
            }
        });

        if (TextUtils.isEmpty(tag)) {
            request.setTag("qdd");
        } else {
            request.setTag(tag);
        }
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }


    /**
     * Uploads the files as a multipart POST under the single part name "files". Successful replies
     * are checked for a token error as in postUpload, and failures go to the callback with the
     * fallback values and no logging.
     */
    public static void postLoad(final String url, final ArrayList<File> files, String tag, final HttpJsonCallback callback) {
        if (TextUtils.isEmpty(url) || callback == null) {
            Log.e("post", "----> param error");
            return;
        }
        MultipartRequestParams uploadParams = new MultipartRequestParams();
        uploadParams.put("files", files);
        MultipartPosRequest request = new MultipartPosRequest(Request.Method.POST, uploadParams, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response == null) {
                            callback.onError(0, null);
                        } else {
                            boolean isTokenError = Utils.isTokenError(response);
                            if (isTokenError) {
                                setTokenError(response);
                            } else {
                                callback.onSuccess(response);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                int code = Utils.getErrorCode(error);
                String msg = Utils.getErrorMessage(error);
                callback.onError(code, msg);
            }
        });
        if (TextUtils.isEmpty(tag)) {
            request.setTag("qdd");
        } else {
            request.setTag(tag);
        }
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Issues a GET carrying the same head/content JSON as post, with the same parsing of the error
     * body; errors are logged with the "GET" label.
     */
    public static void get(final String url, final Map<String, Object> parameters, String tag, final HttpJsonCallback callback) {
        if (TextUtils.isEmpty(url) || callback == null) {
            Log.e("post", "----> param error");
            return;
        }
        final JSONObject jsonObject = getJsonByParameter(parameters);
        int start = url.lastIndexOf("/") + 1;
        final String apiName = url.substring(start > 0 && start < url.length() ? start : 0);
        final long startTime = System.currentTimeMillis();
        MyJsonObjectRequest request = new MyJsonObjectRequest(Request.Method.GET, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    callback.onError(0, null);
                } else {
                    callback.onSuccess(response);
                    long time = System.currentTimeMillis();
                    long spendTime = (time - startTime) / 1000L;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                int code = Utils.getErrorCode(error);
                String msg = Utils.getErrorMessage(error);
                NetworkResponse errorResponse = Utils.getErrorResponse(error);
                if (errorResponse != null && errorResponse.data != null) {
                    String jsonString =
                            new String(errorResponse.data);
                    try {
                        JSONObject errorObject = new JSONObject(jsonString);

                        boolean tokenError = Utils.isTokenError(errorObject);
                        if (tokenError) {
                            setTokenError(errorObject);
                        } else {
                            callback.onError(errorObject.optInt("code"), errorObject.getString("msg"));
                            onErrorLog(startTime, url, jsonObject, error, "GET");
                        }
                    } catch (JSONException e) {
                        callback.onError(code, msg);
                        e.printStackTrace();
                    }

                } else {
                    callback.onError(code, msg);
                    onErrorLog(startTime, url, jsonObject, error, "GET");
                }
            }
        });
        if (TextUtils.isEmpty(tag)) {
            request.setTag("qdd");
        } else {
            request.setTag(tag);
        }
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Builds a multipart POST whose parts come from the given maps through the anonymous
     * overrides, which return them as passed. A null url or response listener returns silently. No
     * tag is set on the request, so cancelRequest cannot reach it; tag serves only as the log tag.
     */
    public static void addPutUploadFileRequest(final String url, final Map<String, File> files,
                                               final Map<String, String> params, final Response.Listener<String> responseListener,
                                               final Response.ErrorListener errorListener, final String tag) {
        if (url == null || responseListener == null) {
            return;
        }
        MultiPartStringRequest multiPartRequest = new MultiPartStringRequest(Request.Method.POST, url, responseListener, errorListener) {
            @Override
            public Map<String, File> getFileUploads() {
                return files;
            }

            @Override
            public Map<String, String> getStringUploads() {
                return params;
            }
        };
        Log.i(tag, " volley put : uploadFile " + url);
        requestQueue.add(multiPartRequest);
    }


    /**
     * Acts only when "code" is Utils.TOKEN_ERROR_CODE. Other token errors are ignored here, and
     * the caller's callback still receives nothing.
     */
    private static void setTokenError(JSONObject response) {
        // optInt returns 0 for a missing code, so a body without "code" takes no action.
        int code = response.optInt("code");
        if (code == Utils.TOKEN_ERROR_CODE) {
            AppApplication app = AppApplication.getInstance();
            if (app == null) {
                return;
            }
            com.renrevik.base.utils.Utils.show("登录状态已过期");
            // Posts a _Login event with both fromMain and out set as a sticky RxBus event, before
            // the mobile number prefetch and the activity cleanup.
            _Login login = new _Login();
            login.setFromMain(true);
            login.setOut(true);
            RxBus.getDefault().postSticky(login);
            Utils.prefetchMobileNumber();
            // The main screen is switched to tab 0 only if it exists and is not destroyed. After
            // that, finishAllExceptActivity is asked to keep that activity while the others are
            // finished.
            MainActivityNew activity = (MainActivityNew) MainActivityNew.instance;
            if (activity != null && !Utils.isDestroy(activity)) {
                activity.setRadioTab(0);
            }
            AppActivityManager.getAppManager().finishAllExceptActivity(activity);
        }
    }

    /**
     * 取消请求
     */
    public static void cancelRequest(String tag) {
        // 取消网络请求
        if (TextUtils.isEmpty(tag)) {
            // Volley's cancelAll rejects a null tag, so null and empty tags are both ignored here.
            return;
        }
        // Cancels every queued or in-flight request whose tag equals this one. Volley delivers
        // neither success nor error for a cancelled request, so its callback never fires.
        requestQueue.cancelAll(tag);
    }

    /**
     * 检测网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
            // True only when an active network exists and reports itself connected; a null manager
            // or no active network gives false.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }


    /**
     * 获取网络类型
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and a missing active network both return the same unavailable label.
        if (connectivity == null) {
            return "网络不可用";
        }
        NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return "网络不可用";
        }
        if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        } else if (activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) {
            return "4G";
        } else {
            return "3G/2G";
        }
    }


    /**
     * Computes elapsed whole seconds, truncated, so a failure 2,500 ms after startTime gives 2.
     * The HTTP status and headers are read only when a network response exists, since errors can
     * arrive without one.
     */
    private static void onErrorLog(long startTime, String url, JSONObject jsonObject, VolleyError error, String requestType) {
        long elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000L;
        if (error != null && error.networkResponse != null) {
            int error_code = error.networkResponse.statusCode;
            error.networkResponse.headers.toString();
        }
    }


    private static JSONObject getUserInfo() {
        if (!Utils.isLogin()) {
            return null;
        }
        return null;
    }

    /**
     * Returns -1 for a null reply or one with no "Head" object. Otherwise it returns the "Ret"
     * integer, which optInt turns into 0 when it is missing or cannot be converted.
     */
    public static int getReturnRet(JSONObject jsonObject) {
        if (jsonObject == null) {
            return -1;
        }

        JSONObject head = jsonObject.optJSONObject("Head");
        if (head == null) {
            return -1;
        }
        return head.optInt("Ret");
    }

    /**
     * 生成Json参数
     */
    public static JSONObject getJsonByParameter(Map<String, ?> parameter) {
        // For example, {"id": 5} becomes {"head": {...}, "content": {"id": 5}}, and a null map
        // gives an empty "content" object.
        JSONObject j = new JSONObject();
        try {
            j.put("head", getHeadJson());
            JSONObject contentObject = new JSONObject();
            if (parameter != null) {
                for (Map.Entry<String, ?> entry : parameter.entrySet()) {
                    // A null value makes put remove the key, so that key is left out of the body.
                    // If put throws, the remaining entries are skipped and "content" is never
                    // added, leaving only "head".
                    contentObject.put(entry.getKey(), entry.getValue());
                }
            }
            j.put("content", contentObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return j;
    }


    /**
     * 生成Json参数
     */
    public static JSONObject getJsonByParameterList(List<? extends Map<String, ?>> parameters) {
        // Same layout as getJsonByParameter, but "content" is an array. A list of {"a":1} and
        // {"b":2} gives two objects in that order, and a null list gives an empty array.
        JSONObject j = new JSONObject();
        try {
            j.put("head", getHeadJson());
            JSONArray array = new JSONArray();
            if (parameters != null) {
                for (Map<String, ?> parameter : parameters) {
                    JSONObject contentObject = new JSONObject();
                    for (Map.Entry<String, ?> entry : parameter.entrySet()) {
                        contentObject.put(entry.getKey(), entry.getValue());
                    }
                    array.put(contentObject);
                }
            }
            j.put("content", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return j;
    }

    /**
     * Rebuilt on every request, so a changed token, version or city id shows up in the next call;
     * appType is always 1. A field whose getter returns null is dropped by put rather than sent,
     * and if a put throws, the fields after it are skipped.
     */
    public static JSONObject getHeadJson() {
        JSONObject head = new JSONObject();
        try {
            head.put("channel", Utils.getAppMetaData(AppApplication.getInstance(), "CHANNEL_NAME"));
            head.put("appType", 1);
            head.put("deviceId", SpUtils.getDeviceId(AppApplication.getInstance()));
            head.put("deviceType", SystemUtil.getDeviceBrand());
            head.put("osVersion", SystemUtil.getSystemVersion());
            head.put("token", Utils.getToken());
            head.put("version", Utils.GetVersion(AppApplication.getInstance()));
            head.put("cityCode", Utils.getLookCityId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return head;
    }

}
