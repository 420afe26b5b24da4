/*
 * Logs and toasts whether a headset was plugged in and whether it has a microphone, based on each
 * headset plug broadcast.
 */
package com.renrevik.component.hx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.util.EMLog;
import com.renrevik.base.utils.Utils;

public class HeadsetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        int state = intent.getIntExtra("state", 0);

        String name = intent.getStringExtra("name");

        int microphone = intent.getIntExtra("microphone", 0);

        // Both extras default to 0, so a broadcast without them is reported as unplugged and
        // without a microphone.
        boolean connected = state != 0;
        boolean hasMic = microphone != 0;
        String message = String.format("耳机插入: %b, 有麦克风: %b", connected, hasMic);
        EMLog.d("HeadsetReceiver", message);
        Utils.show(message);

    }

}
