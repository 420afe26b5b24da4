// Stand-in for Umeng push (com.umeng.message): what a tap on a push notification does, chosen by the message's
// "after_open": "go_activity" opens the activity named in "activity" with the message's JSON in its "body" extra,
// anything else opens the app.
package com.umeng.message;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class UmengNotificationClickHandler {

    public void launchApp(Context context, UMessage msg) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }

    public void openActivity(Context context, UMessage msg) {
        JSONObject body = msg.getRaw().optJSONObject("body");
        String activity = body == null ? "" : body.optString("activity");
        if (TextUtils.isEmpty(activity)) {
            launchApp(context, msg);
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), activity));
        intent.putExtra("body", msg.getRaw().toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The user swiped the notification away. */
    public void dismissNotification(Context context, UMessage msg) {
    }
}
