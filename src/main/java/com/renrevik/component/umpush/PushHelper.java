/*
 * Sets up Umeng push and analytics. preInit runs the lightweight pre-initialization, and init
 * starts the SDK, requests the OAID, installs the message and click handlers, and registers the
 * device for push. A successful registration stores the device token and immediately uploads it,
 * with other device and install details, to the backend through regPush. Vendor push channels are
 * registered only in the main process, and the WeChat share platform is configured at the end of
 * init. All state lives in Utils and SpUtils; the class holds none itself.
 */
package com.renrevik.component.umpush;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.hjq.toast.ToastUtils;
import com.renrevik.component.AppApplication;
import com.renrevik.component.app.Constants;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.SystemUtil;
import com.renrevik.component.utils.Utils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;

import java.util.HashMap;
import java.util.Map;

import org.android.agoo.honor.HonorRegister;
import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 友盟推送
 */
public class PushHelper {
    private static final String TAG = "PushHelper";

    /**
     * 预初始化
     *
     * @param context 建议使用 {@link Application#getApplicationContext()}
     */
    public static void preInit(Context context) {
        // The channel is read from the meta-data key CHANNEL_NAME through Utils.getAppMetaData,
        // the same lookup that init uses.
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY",
                Utils.getAppMetaData(AppApplication.getInstance(),
                        "CHANNEL_NAME"));
    }

    /**
     * 初始化
     *
     * @param context 建议使用 {@link Application#getApplicationContext()}
     */
    public static void init(Context context) {
        //初始化友盟基础库
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY",
                Utils.getAppMetaData(AppApplication.getInstance(), "CHANNEL_NAME"),
                UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        //打印日志
        UMConfigure.setLogEnabled(true);
        //获取OAID
        UMConfigure.getOaid(context, new OnGetOaidListener() {
            // The OAID arrives asynchronously and is only stored. regPush later reads whatever
            // value Utils holds at that time, and this code does not order the two callbacks.
            @Override
            public void onGetOaid(String oaid) {
                Utils.setOaid(oaid);
            }
        });
        PushAgent mPushAgent = PushAgent.getInstance(context);
        //设置资源包名称
        mPushAgent.setResourcePackageName("com.renrevik.component");
        //设置消息与点击处理
        pushSetting(context);
        //获取TOKEN的回调，可以在此处理TOKEN的失败或成功
        mPushAgent.register(new UPushRegisterCallback() {
            // On success the token is saved before regPush runs, so that regPush can read it back
            // from Utils.
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG, "注册成功 deviceToken:" + deviceToken);
                Utils.setRegisterId(deviceToken);
                //上传用户信息
                regPush(context);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                // A failed registration is only logged; no upload happens and no retry is made
                // here.
                Log.e(TAG, "注册失败 code:" + errCode + ", desc:" + errDesc);
            }
        });
        //仅在主进程注册厂商通道
        if (UMUtils.isMainProgress(context)) {
            // Processes other than the main one skip vendor channel registration.
            registerDeviceChannel(context);
        }

        //友盟分享微信配置
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setWXFileProvider("com.renrevik.component.fileProvider");
    }

    private static void registerDeviceChannel(Context context) {
        //接入友盟推送厂商通道
        MiPushRegistar.register(context, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
        // Huawei registration takes the Application, so the context is converted through
        // getApplicationContext.
        HuaWeiRegister.register((Application) context.getApplicationContext());
        OppoRegister.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        VivoRegister.register(context);
        HonorRegister.register(context);
    }

    /**
     * Replaces the default message and click handlers with subclasses that keep the SDK's default
     * behavior by calling super first, then log the raw message; message intents are delivered to
     * MyCustomMessageService.
     */
    private static void pushSetting(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setDisplayNotificationNumber(0);
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 通知的回调方法（通知送达时会回调）
             */
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
                // 打印消息
                Log.i(TAG, "notification receiver:" + msg.getRaw().toString());
            }

            /**
             * 自定义消息的回调方法
             */
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                super.dealWithCustomMessage(context, msg);
                //接受自定义消息
                Log.i(TAG, "custom receiver:" + msg.getRaw().toString());
            }

            // Returns the SDK's default notification unchanged.
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                return super.getNotification(context, msg);
            }
        };
        mPushAgent.setMessageHandler(messageHandler);
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
                Log.i(TAG, "click openActivity: " + msg.getRaw().toString());

            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                Log.i(TAG, "click launchApp: " + msg.getRaw().toString());
            }

            @Override
            public void dismissNotification(Context context, UMessage msg) {
                super.dismissNotification(context, msg);
                Log.i(TAG, "click dismissNotification: " + msg.getRaw().toString());
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        mPushAgent.setPushIntentServiceClass(MyCustomMessageService.class);
    }

    /**
     * Builds the registration body from the stored device token, OAID, IMEI, brand plus model, and
     * the saved install params as utmSource, then posts it to push/regPush. Only errors are
     * surfaced, as a toast of the server message.
     */
    private static void regPush(Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceToken", Utils.getRegisterId());
        map.put("androidOaid", Utils.getOaid());
        map.put("imei", Utils.getImei(context));
        map.put("deviceModelName", SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel());
        map.put("utmSource", SpUtils.getString(Constants.INSTALL_PARAMS));
        if (!TextUtils.isEmpty(SpUtils.getString(Constants.LINK_PARAMS))) {
            String paramsStr = SpUtils.getString(Constants.LINK_PARAMS);
            // The contains check is a plain substring test. Example: link params
            // {"inviterid":"a1"} add inviteCode "a1", while params that mention inviterid without
            // a top-level key of that name throw and fall into the catch.
            if (paramsStr.contains("inviterid")) {
                try {
                    String inviterId = new JSONObject(paramsStr).getString("inviterid");
                    // An empty inviterid value leaves inviteCode out of the request.
                    if (!TextUtils.isEmpty(inviterId)) {
                        map.put("inviteCode", inviterId);
                    }
                } catch (JSONException e) {
                    // Malformed link params or a missing inviterid key are logged and the
                    // upload goes on without an invite code.
                    Log.e(TAG, "parse link params failed", e);
                }
            }
        }
        HttpHelper.post(Constants.BASE_URL + "push/regPush",
                map, TAG, new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }
}
