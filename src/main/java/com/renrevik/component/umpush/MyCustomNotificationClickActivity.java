/*
 * Handles a tap on a push notification whose payload arrives as the JSON string extra "body":
 * onCreate reports the click to the Umeng tracker, and handleOpenClick reads the "extra" field of
 * the same payload to decide where to go. On first use, or when the main screen's static instance
 * is null, the extras go to SplashActivity. Otherwise they are routed directly, after any noticeId
 * is marked read on the server. The activity shows no UI of its own and always reaches finish at
 * the end of onCreate.
 */
package com.renrevik.component.umpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.renrevik.component.AppApplication;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.activity.SplashActivity;
import com.renrevik.component.app.Constants;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.utils.ARouterUtils;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理自定义通知打开动作
 */
public class MyCustomNotificationClickActivity extends Activity {
    public static final String EXTRA_BODY = "body";
    private static final String KEY_EXTRAS = "extra";
    private static final String TAG = "ClickActivity";
    /**
     * Set from the "linkUrl" key of the payload extras; it stays null when the key is absent,
     * which sends the tap to the main route instead of a link.
     */
    private String url;
    /**
     * Set from the "pushInfo" key and copied into the SourceInfo that is passed along with a link
     * navigation.
     */
    private String pushInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            String msg = intent.getStringExtra(EXTRA_BODY);
            if (msg != null) {
                // A payload that is not valid JSON throws here, so neither tracking nor navigation
                // happens, but the finish call below still runs.
                try {
                    JSONObject object = new JSONObject(msg);
                    UMessage uMessage = new UMessage(object);
                    UTrack.getInstance().trackMsgClick(uMessage);
                    handleOpenClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        finish();
    }


    /**
     * 处理通知点击，根据应用当前状态跳转到对应页面
     */
    private void handleOpenClick() {
        Log.e(TAG, "用户点击打开了通知");
        String content = null;
        if (!TextUtils.isEmpty(getIntent().getStringExtra("body"))) {
            content = getIntent().getStringExtra("body");
        }
        Log.e(TAG, "msg content is " + content);
        if (TextUtils.isEmpty(content)) return;
        try {
            JSONObject contentJson = new JSONObject(content);
            // optString returns an empty string when "extra" is missing, which later selects the
            // plain main-route branch.
            String jsonData = contentJson.optString(KEY_EXTRAS);
            // Init runs only when the application reports it is not yet initialized, so a repeated
            // tap does not initialize it twice.
            if (!AppApplication.getInstance().isInit()) {
                AppApplication.getInstance().init();
            }
            Intent intent = new Intent(this, SplashActivity.class);
            // First use is assumed when "is_first" was never stored, and the raw extras go to
            // SplashActivity as "data" for it to handle.
            if (SpUtils.getBoolean("is_first", true)) {//第一次使用
                intent.putExtra("data", jsonData);
                startActivity(intent);
            } else {
                // A null static instance sends the tap down the splash path again instead of
                // routing directly.
                if (MainActivityNew.instance == null) {
                    intent.putExtra("data", jsonData);
                    startActivity(intent);
                } else {
                    if (TextUtils.isEmpty(jsonData)) {
                        ARouter.getInstance().build("/qddapp/Main")
                                .withString("data", jsonData)
                                .greenChannel()
                                .navigation();
                    } else {
                        try {
                            // Example: extras {"noticeId":"7","linkUrl":"x"} mark notice 7 read
                            // and set url to "x", while pushInfo stays null; unrecognized keys are
                            // ignored.
                            Map<String, String> linkMap = Utils.jsonToMap(jsonData);
                            if (linkMap != null && linkMap.size() > 0) {
                                for (String key : linkMap.keySet()) {
                                    if (key.equals("noticeId")) {
                                        updateMsgStatus(linkMap.get(key));
                                    }
                                    if (key.equals("linkUrl")) {
                                        url = linkMap.get(key);
                                    }
                                    if (key.equals("pushInfo")) {
                                        pushInfo = linkMap.get(key);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // With a link url, the whole extras string goes to
                        // ARouterUtils.linkARouter with a SourceInfo tagged with the 外部 page flag
                        // and serialized to JSON; without one, the main route receives the extras
                        // as "data".
                        if (!TextUtils.isEmpty(url)) {
                            SourceInfo sourceInfo = new SourceInfo();
                            sourceInfo.setPageId(PageFlag.外部.getPageFlag());
                            sourceInfo.setPageName(PageFlag.外部.name());
                            sourceInfo.setPushInfo(pushInfo);
                            ARouterUtils.linkARouter(MyCustomNotificationClickActivity.this,
                                    jsonData, TAG, new Gson().toJson(sourceInfo), "");
                        } else {
                            ARouter.getInstance().build("/qddapp/Main")
                                    .withString("data", jsonData)
                                    .greenChannel()
                                    .navigation();
                        }
                    }
                }
            }
            // This finish is in addition to the one in onCreate and is skipped when the content
            // fails to parse.
            finish();
        } catch (JSONException e) {
            Log.e(TAG, "parse notification error");
        }
    }

    /**
     * Marks a single notice read by posting its id in a one-element "noticeIds" array together
     * with the user id. Nothing is sent when no user id is stored, and both the response and any
     * error are ignored.
     */
    private void updateMsgStatus(String id) {
        if (!TextUtils.isEmpty(Utils.getUserId())) {
            Map<String, Object> params = new HashMap<>();
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(id);
            params.put("noticeIds", jsonArray);
            params.put("userId", Utils.getUserId());
            HttpHelper.post(Constants.BASE_URL + "userNotice/setNoticeRead", params,
                    "setNoticeRead", new HttpJsonCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {

                        }

                        @Override
                        public void onError(int code, String msg) {
                        }
                    });
        }
    }
}
