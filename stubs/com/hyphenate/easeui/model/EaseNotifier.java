// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit 3.9.2, customised): posts chat notifications and
// plays the new-message vibration and tone, as the settings provider allows.
package com.hyphenate.easeui.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.provider.EaseSettingsProvider;
import com.hyphenate.util.EMLog;

public class EaseNotifier {

    private static final String TAG = "EaseNotifier";
    private static final String CHANNEL_ID = "hyphenate_chatuidemo_notification";
    private static final long[] VIBRATION_PATTERN = new long[]{0, 180, 80, 120};
    /** A tone at most this often (ms), however many messages arrive. */
    private static final long TONE_INTERVAL = 1000;

    private final Context appContext;
    private final NotificationManager notificationManager;
    private long lastNotifyTime;

    public EaseNotifier(Context context) {
        appContext = context.getApplicationContext();
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_HIGH);
            channel.setVibrationPattern(VIBRATION_PATTERN);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /** A notification that opens {@code activity} with {@code extras}; {@code id} identifies it. */
    public synchronized void notify(int id, String title, String content, Class<?> activity, Bundle extras) {
        if (!EaseIM.getInstance().getSettingsProvider().isMsgNotifyAllowed(null)) {
            return;
        }
        Intent intent = new Intent(appContext, activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) {
            intent.putExtras(extras);
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int icon = appContext.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(content)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(id, builder.build());
    }

    /** Vibrates and plays the notification tone for a new message, unless the phone is silenced. */
    public void vibrateAndPlayTone(EMMessage message) {
        long now = System.currentTimeMillis();
        if (now - lastNotifyTime < TONE_INTERVAL) {
            return;
        }
        lastNotifyTime = now;
        try {
            AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                return;
            }
            EaseSettingsProvider settings = EaseIM.getInstance().getSettingsProvider();
            if (settings.isMsgVibrateAllowed(message)) {
                Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createWaveform(VIBRATION_PATTERN, -1));
                } else if (vibrator != null) {
                    vibrator.vibrate(VIBRATION_PATTERN, -1);
                }
            }
            if (settings.isMsgSoundAllowed(message)) {
                Ringtone ringtone = RingtoneManager.getRingtone(appContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                if (ringtone != null) {
                    ringtone.play();
                }
            }
        } catch (Exception e) {
            EMLog.e(TAG, "vibrate or tone failed: " + e);
        }
    }
}
