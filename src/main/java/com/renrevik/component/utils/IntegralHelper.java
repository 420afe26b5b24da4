/*
 * Reports a points task for the logged-in user and never touches the UI: callers fire it and
 * forget it. The server reply is only written to the log.
 */
package com.renrevik.component.utils;

import android.util.Log;

import com.renrevik.component.app.Constants;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Points tasks: tells the server the logged-in user did a task worth points ("Share",
 * "CallPhone", "ChatService") about a merchant or goods; the server decides the award.
 */
public class IntegralHelper {

    private static final String TAG = "IntegralHelper";

    public static void getIntegral(String businessCode, String goodCode, String merchantCode, String taskType) {
        // A guest is skipped silently, with no request sent.
        if (!Utils.isLogin()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", Utils.getUserId());
        params.put("taskType", taskType);
        // Null codes are sent as empty strings, so every key is always present in the request.
        params.put("businessCode", businessCode == null ? "" : businessCode);
        params.put("goodCode", goodCode == null ? "" : goodCode);
        params.put("merchantCode", merchantCode == null ? "" : merchantCode);
        HttpHelper.post(Constants.BASE_URL + "score/QddScoreFlow/addTaskScore", params, TAG, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // optString yields "" when the reply has no "content", so a missing field just
                // logs an empty result.
                Log.i(TAG, taskType + " -> " + response.optString("content"));
            }

            @Override
            public void onError(int error, String errorMsg) {
                // A failure is only logged; the caller never learns of it.
                Log.e(TAG, taskType + " failed: " + error + " " + errorMsg);
            }
        });
    }
}
