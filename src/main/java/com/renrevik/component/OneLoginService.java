package com.renrevik.component;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.renrevik.component.rxBean.OneLoginBean;
import com.renrevik.component.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Offers one-key login to a logged-out user. Started at launch when nobody is logged in; after a
 * while, if that is still so, it posts OneLoginBean on EventBus, and the page in front opens the
 * one-key login dialog. Runs as a foreground service on Android 8+ (it is started that way).
 */
public class OneLoginService extends Service {

    /** Time the user browses before one-key login is offered. */
    private static final long OFFER_DELAY_MS = 60 * 1000L;
    private static final String CHANNEL_ID = "app_background";
    private static final int NOTIFICATION_ID = 1001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable offer = new Runnable() {
        @Override
        public void run() {
            if (!Utils.isLogin()) {
                EventBus.getDefault().post(new OneLoginBean());
            }
            stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(NOTIFICATION_ID, buildNotification());
        }
        handler.removeCallbacks(offer);
        handler.postDelayed(offer, OFFER_DELAY_MS);
        return START_NOT_STICKY;
    }

    private Notification buildNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "后台服务", NotificationManager.IMPORTANCE_MIN));
        }
        return new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_logo)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .build();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(offer);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        super.onDestroy();
    }
}
