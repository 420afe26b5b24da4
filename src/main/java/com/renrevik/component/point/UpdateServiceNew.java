/*
 * While a tracked page is on screen, writes the page's point id and the current time to PointDao
 * every five seconds. SensorsDataPrivate starts the service on resume with the point id as an
 * extra, and onStartCommand stores it in a static field. onCreate registers a receiver for the
 * service's own alarm action and arms the first alarm five seconds out. Each broadcast writes on a
 * new thread and re-arms the alarm. Stopping the service on pause unregisters the receiver and
 * cancels the alarm, which ends the writes.
 */
package com.renrevik.component.point;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

public class UpdateServiceNew extends Service {

    /**
     * Private action string; the PendingIntent and the receiver filter must use the same value.
     */
    private static final String ALARM_ACTION = "UPDATE_END_TIME_ACTION";
    /**
     * Five seconds, in milliseconds, between writes.
     */
    private static final long TIME_INTERVAL = 5000;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    /**
     * Static, so a recreated service keeps the last point id until a new start intent replaces it;
     * it is written on the main thread and read by the worker threads.
     */
    private static String mPointId = "";
    private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
            // Broadcasts with any other action are ignored, even though the filter already limits
            // the action.
            if (TextUtils.equals(intent.getAction(), ALARM_ACTION)) {
                // The database write runs off the main thread, on a new thread for each alarm. It
                // is not awaited, so the alarm is re-armed at once.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The alarm intent normally carries no point id, so this branch leaves the
                        // value from onStartCommand in place.
                        if (intent != null && intent.hasExtra("pointId")) {
                            mPointId = intent.getStringExtra("pointId");
                        }
                        PointDao.getInstance(getApplicationContext()).updatePointNew(mPointId, System.currentTimeMillis());
                    }
                }).start();
                // Re-armed here because these alarms fire only once. Below KitKat the repeating
                // alarm from onCreate needs no re-arming.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + TIME_INTERVAL, pendingIntent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + TIME_INTERVAL, pendingIntent);
                }
            }
        }
    };

    public UpdateServiceNew() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter(ALARM_ACTION);
        registerReceiver(alarmReceiver, intentFilter);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(ALARM_ACTION), 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The first write comes five seconds after creation, except below KitKat, where the
            // repeating alarm starts immediately.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + TIME_INTERVAL, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + TIME_INTERVAL, pendingIntent);
        } else {
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), TIME_INTERVAL, pendingIntent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The point id comes with the start intent from SensorsDataPrivate; the alarm broadcast
        // carries none.
        if (intent != null && intent.hasExtra("pointId")) {
            mPointId = intent.getStringExtra("pointId");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling stop further writes, but a thread that has already started
        // still completes its write.
        unregisterReceiver(alarmReceiver);
        alarmManager.cancel(pendingIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
