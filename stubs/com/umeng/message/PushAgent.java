// Stand-in for Umeng push (com.umeng.message): registration answers with a device token made on this device (a
// random UUID kept in the app's SharedPreferences); the handlers set on it are kept, and deliver / click /
// dismiss hand them a UMessage as the push channel would.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static final String PREFS = "push_agent";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static PushAgent instance;

    private final Context context;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
    private Class<? extends UmengMessageService> pushIntentServiceClass;
    private int displayNotificationNumber;
    private String resourcePackageName;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** Answers with this device's token, made once and kept. */
    public void register(UPushRegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_DEVICE_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_TOKEN, token).apply();
        }
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    /** How many of the app's notifications are kept on show (0: no limit). */
    public void setDisplayNotificationNumber(int number) {
        this.displayNotificationNumber = number;
    }

    public void setResourcePackageName(String packageName) {
        this.resourcePackageName = packageName;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    /** The app's own service that push messages are handed to. */
    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        this.pushIntentServiceClass = serviceClass;
    }

    /** A message arrives: a "custom" display_type goes to dealWithCustomMessage, others to dealWithNotificationMessage. */
    public void deliver(UMessage message) {
        if (messageHandler == null) {
            return;
        }
        if ("custom".equals(message.getRaw().optString("display_type"))) {
            messageHandler.dealWithCustomMessage(context, message);
        } else {
            messageHandler.dealWithNotificationMessage(context, message);
        }
    }

    /** The user taps the message's notification. */
    public void click(UMessage message) {
        if (notificationClickHandler == null) {
            return;
        }
        String afterOpen = "";
        if (message.getRaw().optJSONObject("body") != null) {
            afterOpen = message.getRaw().optJSONObject("body").optString("after_open");
        }
        if ("go_activity".equals(afterOpen)) {
            notificationClickHandler.openActivity(context, message);
        } else {
            notificationClickHandler.launchApp(context, message);
        }
    }

    /** The user swipes the message's notification away. */
    public void dismiss(UMessage message) {
        if (notificationClickHandler != null) {
            notificationClickHandler.dismissNotification(context, message);
        }
    }

    /** Hands the message to the app's push service; false when none is set. */
    boolean startPushService(UMessage message) {
        if (pushIntentServiceClass == null) {
            return false;
        }
        Intent intent = new Intent(context, pushIntentServiceClass);
        intent.putExtra(UmengMessageService.EXTRA_BODY, message.getRaw().toString());
        context.startService(intent);
        return true;
    }
}
