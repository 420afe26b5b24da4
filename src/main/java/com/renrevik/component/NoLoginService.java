package com.renrevik.component;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renrevik.component.bean.NotificationBean;
import com.renrevik.component.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;

/**
 * Invites a logged-out user to register. Started with the extra "content" (the registration
 * notice from the app config); after a while, if the user has still not logged in, the notice is
 * posted on EventBus as a NotificationBean.ContentDTO, which the page in front shows as a banner.
 */
public class NoLoginService extends Service {

    /** Time the user browses before the notice shows. */
    private static final long SHOW_DELAY_MS = 30 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Serializable content = intent == null ? null : intent.getSerializableExtra("content");
        if (content == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // The config notice carries the banner's fields under the same names.
        Gson gson = new Gson();
        NotificationBean.ContentDTO notice = gson.fromJson(gson.toJson(content), NotificationBean.ContentDTO.class);
        if (notice == null || (TextUtils.isEmpty(notice.getTitle()) && TextUtils.isEmpty(notice.getContent()))) {
            // Nothing to show.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
        pending = new Runnable() {
            @Override
            public void run() {
                if (!Utils.isLogin()) {
                    EventBus.getDefault().post(notice);
                }
                stopSelf();
            }
        };
        handler.postDelayed(pending, SHOW_DELAY_MS);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
        super.onDestroy();
    }
}
