/*
 * onMessage takes the raw JSON string from the intent and reads title and text from its nested
 * "body" object. It passes them, with the unchanged string, to showNotification. That method
 * builds a tap intent carrying the whole string and posts the notification. The hash of the string
 * serves as both notification id and PendingIntent request code, so a repeated identical message
 * replaces its earlier notification, while different messages (barring hash collisions) stay
 * separate.
 */
package com.renrevik.component.umpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.renrevik.component.R;
import com.umeng.message.UmengMessageService;

import org.json.JSONObject;

/**
 * Receives the push messages (PushHelper hands this class to the push SDK) and shows each as a
 * notification; tapping it opens MyCustomNotificationClickActivity with the whole message, which
 * routes to the linked page.
 */
public class MyCustomMessageService extends UmengMessageService {

    private static final String TAG = "MyCustomMessageService";
    /** Extra under which the push SDK passes the message JSON. */
    private static final String MESSAGE_BODY = "body";
    private static final String CHANNEL_ID = "push_message";

    @Override
    public void onMessage(Context context, Intent intent) {
        // A null intent or a missing extra gives null, which, like an empty string, ends the call
        // with nothing shown or logged.
        String message = intent == null ? null : intent.getStringExtra(MESSAGE_BODY);
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            // A message without an inner "body" object still posts a notification, with empty
            // title and text; text that is not JSON throws and ends up in the catch, so nothing is
            // shown.
            JSONObject body = new JSONObject(message).optJSONObject("body");
            String title = body == null ? "" : body.optString("title");
            String text = body == null ? "" : body.optString("text");
            showNotification(context, title, text, message);
        } catch (Exception e) {
            Log.e(TAG, "bad push message: " + message, e);
        }
    }

    private void showNotification(Context context, String title, String text, String message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Intent clickIntent = new Intent(context, MyCustomNotificationClickActivity.class);
        clickIntent.putExtra(MyCustomNotificationClickActivity.EXTRA_BODY, message);
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A distinct request code per message keeps each PendingIntent separate, so each tap opens
        // with its own message; with FLAG_UPDATE_CURRENT an identical message just refreshes the
        // extras.
        int id = message.hashCode();
        // FLAG_IMMUTABLE exists only from API 23, hence the version check.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, clickIntent, flags);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a builder needs an existing channel; it is created once, on the first
            // message, and reused after that.
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Notification notification = builder
                .setSmallIcon(R.mipmap.ic_logo)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(id, notification);
    }
}
