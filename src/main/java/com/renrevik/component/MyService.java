/*
 * Each start command runs one IM login and ends that start once the outcome is posted.
 * stopSelf(startId) stops the service only when the latest start has reported, so overlapping
 * starts keep it alive until the last one finishes.
 */
package com.renrevik.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.renrevik.base.bus.RxBus;
import com.renrevik.component.rxBean.EaseMobRxBean;

/**
 * Signs the user in to the IM server after an app login. Started with the extras easeMobId,
 * easeMobPwd and loginType; reports the outcome as a sticky EaseMobRxBean (loginType, success)
 * and stops.
 */
public class MyService extends Service {

    private static final String TAG = "MyService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String easeMobId = intent.getStringExtra("easeMobId");
        String easeMobPwd = intent.getStringExtra("easeMobPwd");
        int loginType = intent.getIntExtra("loginType", 0);
        // With no IM id, failure is reported without contacting the server.
        if (TextUtils.isEmpty(easeMobId)) {
            report(loginType, false, startId);
            return START_NOT_STICKY;
        }
        EMClient client = EMClient.getInstance();
        if (client.isLoggedInBefore()) {
            // The same user, compared ignoring case, already signed in counts as success without
            // logging in again.
            if (easeMobId.equalsIgnoreCase(client.getCurrentUser())) {
                report(loginType, true, startId);
                return START_NOT_STICKY;
            }
            // Another account is still signed in on this device.
            client.logout(true);
        }
        // The outcome arrives later on this callback, so the command returns before the login
        // ends.
        client.login(easeMobId, easeMobPwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                report(loginType, true, startId);
            }

            @Override
            public void onError(int code, String error) {
                Log.e(TAG, "IM login failed: " + code + " " + error);
                // This error means an account is already signed in, so it is reported as success.
                report(loginType, code == EMClient.USER_ALREADY_LOGIN, startId);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        return START_NOT_STICKY;
    }

    /**
     * The event is posted as sticky, so a subscriber that registers after the login finishes still
     * receives the outcome.
     */
    private void report(int loginType, boolean success, int startId) {
        RxBus.getDefault().postSticky(new EaseMobRxBean(loginType, success));
        stopSelf(startId);
    }
}
