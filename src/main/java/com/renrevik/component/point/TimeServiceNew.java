/*
 * Keeps a running millisecond clock in a static field that grows by 1000 on each alarm broadcast,
 * and exposes it through getCount. The alarm is re-armed one second after each fire. onCreate
 * briefly promotes the service to the foreground with a minimum-priority notification that is
 * removed two seconds later. It also registers the receiver for the service's own broadcast action
 * and arms the first alarm at once. Starting the service with a "beginTime" extra resets the clock
 * to that value, and onDestroy unregisters the receiver and cancels the alarm.
 */
package com.renrevik.component.point;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.renrevik.component.R;

import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TimeServiceNew extends Service {

    /**
     * Static, so it is shared by all instances and outlives one service object; it starts at
     * class-load time and is overwritten by each start intent.
     */
    private static long currentTime = System.currentTimeMillis();

    private static final String ALARM_ACTION = "UPDATE_TIME_DATA_ACTION";
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A start intent without the extra sets the clock to 0, not to the current time.
            currentTime = intent.getLongExtra("beginTime", 0);
        }
        return super.onStartCommand(intent,flags,startId);
    }

    private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The value is the begin time plus 1000 per delivered alarm: beginTime 5000 followed
            // by three alarms gives 8000.
            currentTime = currentTime + 1000;
            // One-shot exact alarms must be re-armed on each fire. Below KitKat the repeating
            // alarm set in onCreate keeps firing, so nothing is re-armed there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000, pendingIntent);
            }
        }
    };

    public TimeServiceNew() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground();
        IntentFilter intentFilter = new IntentFilter(ALARM_ACTION);
        registerReceiver(alarmReceiver, intentFilter);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The broadcast carries only the action string, which the receiver registered above
        // filters on.
        pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(ALARM_ACTION), 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The first alarm fires immediately, so the clock gains 1000 right after creation.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), pendingIntent);
        } else {
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 1000, pendingIntent);
        }
    }

    private void startForeground() {
        String CHANNEL_ONE_ID = "";
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CHANNEL_ONE_ID = createNotificationChannel("fuck.foreground", "ForegroundService");
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ONE_ID)
                .setContentText("示例应用服务已启动")
                .setSmallIcon(R.mipmap.ic_logo)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE).build();
        // The notification id is random, between 1 and 100.
        startForeground(new Random().nextInt(100) + 1, notification);
        // stopForeground runs two seconds later on a pool thread. shutdown does not cancel an
        // already scheduled delayed task, so the notification is removed while the service keeps
        // running.
        ScheduledExecutorService executorService = Executors.newScheduledThreadPool(5);
        executorService.schedule(new Runnable() {
            @Override
            public void run() {
                stopForeground(true);
            }
        }, 2, TimeUnit.SECONDS);
        executorService.shutdown();
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private String createNotificationChannel(String channelId, String channelName) {
        // IMPORTANCE_NONE and private lock-screen visibility keep this channel's notifications
        // from being shown.
        NotificationChannel chan = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);
        return channelId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations from onCreate, so no further broadcast reaches a destroyed
        // service.
        unregisterReceiver(alarmReceiver);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Reads the shared static clock, so every instance returns the same value.
     */
    public long getCount() {
        return currentTime;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
