/*
 * Keeps a background service that, on a repeating alarm, reads four kinds of cached tracking
 * events from PointDao and posts each non-empty kind as one JSON batch to the event/saveEventLog
 * endpoint. onCreate registers the alarm receiver and then arms the alarm; on API 19 and later it
 * is a one-shot alarm that the receiver re-arms on each firing, so the chain runs every
 * TIME_INTERVAL until onDestroy cancels it. Each firing starts a worker thread that runs one
 * upload round. The inFlight counter and roundStart are shared by the rounds and the HTTP
 * callbacks, and keep a new round from overlapping an unfinished one. Rows are deleted from the
 * database only in a success callback, so a failed batch is sent again on a later round.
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
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.app.Constants;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.SystemUtil;
import com.renrevik.component.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointService extends Service {

    /**
     * Read once, when the class is first initialized, from the saved reportIntervalTime setting,
     * falling back to 30 * 1000 = 30000 ms; a value saved later takes effect only in a new
     * process, since this final field is never read from storage again.
     */
    private static final long TIME_INTERVAL = SpUtils.getLong("reportIntervalTime", 30 * 1000);
    /**
     * The same action string is used for the IntentFilter and for the alarm's broadcast Intent;
     * the receiver only acts when the two match, so both must change together.
     */
    private static final String ALARM_ACTION = "UPDATE_POINT_DATA_ACTION";
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;//AlarmManager开启启动Service的Intent
    /**
     * Counts the holders of the current upload round: the worker sets it to 1, each posted batch
     * adds 1, each callback subtracts 1, and the worker subtracts its own 1 when it finishes. For
     * example, a round posting view and click batches goes 1, 2, 3, then 2 when the worker ends,
     * and 0 after both callbacks; only at 0 can the next alarm start a round at once.
     */
    private final AtomicInteger inFlight = new AtomicInteger();
    /**
     * Elapsed-realtime start of the latest round; volatile because one worker thread writes it and
     * the worker of a later alarm reads it.
     */
    private volatile long roundStart;

    /**
     * Runs on the main thread for each alarm broadcast; it hands the work to a thread and re-arms
     * the alarm before returning, so the next firing is scheduled even when this round is skipped.
     */
    private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), ALARM_ACTION)) {
                //定时上传本地缓存的埋点数据，并预约下一次定时
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The database reads and the uploads run on a new thread so the receiver
                        // returns quickly. A new thread is started on every alarm, but it returns
                        // at once while an earlier round or its uploads are still running. A round
                        // older than Volley's 15 s timeout no longer holds it, since an upload
                        // answered with a token error calls neither callback.
                        if (!inFlight.compareAndSet(0, 1)) {
                            // Example: a round started at 100000 ms still holds at 110000 ms
                            // (10000 < 15000), so this alarm skips; at 130000 ms the gap is 30000
                            // ms and the new round takes over.
                            if (SystemClock.elapsedRealtime() - roundStart < 15000) {
                                return;
                            }
                            // Taking over resets the count to this round's single hold, dropping
                            // whatever the stale round still held.
                            inFlight.set(1);
                        }
                        roundStart = SystemClock.elapsedRealtime();
                        // Each category is read up front as its own list; these same lists are
                        // what the success callbacks later hand back to PointDao for deletion.
                        List<EventTrackLogList> eventTrackPoints = PointDao.getInstance(PointService.this.getApplicationContext()).getAllPointNum();
                        List<EventTrackLogList> eventTrackClick = PointDao.getInstance(PointService.this.getApplicationContext()).getAllPointClickNum();
                        List<EventTrackLogList> eventTrackExposure = PointDao.getInstance(PointService.this.getApplicationContext()).getAllExposureNum();
                        List<EventTrackLogList> eventTrackShowDialog = PointDao.getInstance(PointService.this.getApplicationContext()).getAllShowDialogNum();
                        // An empty category sends nothing, so a round issues between zero and four
                        // requests, one per non-empty category.
                        if (eventTrackPoints.size() > 0) {
                            Log.e("getAllPointNum", "saveEventLog" + eventTrackPoints.size());
                            loadData(eventTrackPoints);
                        }
                        if (eventTrackClick.size() > 0) {
                            Log.e("getAllPointClickNum", "saveEventLog" + eventTrackClick.size());
                            loadClickData(eventTrackClick);
                        }
                        if (eventTrackExposure.size() > 0) {
                            Log.e("getAllExposureNum", "saveEventLog" + eventTrackExposure.size());
                            loadExposureData(eventTrackExposure);
                        }
                        if (eventTrackShowDialog.size() > 0) {
                            Log.e("getShowDialogNum", "saveEventLog" + eventTrackShowDialog.size());
                            loadShowDialogData(eventTrackShowDialog);
                        }
                        // Releases only the worker's own hold; the count reaches 0 once every
                        // batch posted in this round has also had its callback.
                        inFlight.decrementAndGet();
                    }
                }).start();
                //Android4.4之后如果需要执行得很准时，我们应该使用
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // setExact and setExactAndAllowWhileIdle fire only once, so each firing must
                    // arm the next; the API 23 branch also lets the alarm fire while the device is
                    // idle. Below API 19 nothing is armed here, because onCreate set a repeating
                    // alarm on those versions.
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + TIME_INTERVAL, pendingIntent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + TIME_INTERVAL, pendingIntent);
                }
            }
        }
    };

    /**
     * Order matters: the receiver is registered before the alarm is armed, and pendingIntent is
     * created before any firing can reach the receiver that re-arms with it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(); // 开启前台服务，增加优先级，实现常驻服务；

        IntentFilter intentFilter = new IntentFilter(ALARM_ACTION);
        registerReceiver(alarmReceiver, intentFilter);

        alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ALARM_ACTION);
        // Request code 0 and no flags; this one PendingIntent is reused to re-arm and, in
        // onDestroy, to cancel.
        pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);

        //Android4.4之后如果需要执行得很准时，我们应该使用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //只能唤醒你的程序,而不具备周期行
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + TIME_INTERVAL, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + TIME_INTERVAL, pendingIntent);
        } else {
            // Before API 19 a repeating alarm is used instead: it first fires at once, since the
            // start time is now, then every TIME_INTERVAL, with no re-arming in the receiver.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), TIME_INTERVAL, pendingIntent);
        }

    }

    /**
     * 开启前台服务，增加优先级，实现常驻服务；
     */
    private void startForeground() {
        // Stays empty below API 26, where notification channels do not exist and
        // NotificationCompat ignores the channel id.
        String CHANNEL_ID = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CHANNEL_ID = createNotificationChannel("fuck.foreground", "ForegroundService");
        }
        NotificationCompat.Builder Builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentText("云帆服务已启动")
                .setSmallIcon(R.mipmap.ic_logo)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(NotificationCompat.CATEGORY_SERVICE);

        Notification notification = Builder.build();
        // nextInt(100) + 1 gives an id from 1 to 100; startForeground rejects id 0, which the + 1
        // rules out.
        startForeground(new Random().nextInt(100) + 1, notification);
        // The stop is scheduled 2 s later on a separate executor; calling shutdown right after
        // schedule does not cancel it, since a ScheduledThreadPoolExecutor still runs
        // already-delayed tasks after shutdown by default, and the pool then ends.
        ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(5);
        scheduledExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                // Leaves the foreground state and removes the notification (true); the service
                // itself keeps running.
                stopForeground(true);
            }
        }, 2, TimeUnit.SECONDS);
        scheduledExecutorService.shutdown();
    }

    /**
     * 创建通知通道
     */
    private String createNotificationChannel(String channelId, String channelName) {
        // Builds the channel with IMPORTANCE_NONE and returns the given id so the caller can pass
        // it to the builder; called only on API 26 and later, where NotificationChannel exists.
        NotificationChannel chan = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not add a second one, so repeated
        // onCreate calls reuse the same channel.
        service.createNotificationChannel(chan);
        return channelId;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns Service's default restart mode; the start intent carries nothing used here,
        // since all work is driven by the alarm.
        return super.onStartCommand(intent, flags, startId);

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // No binder: the service is only started, never bound.
        return null;
    }

    //联网上传数据
    private void loadData(List<EventTrackLogList> eventTrackLogListDTO) {

        //请求唯一标识，GUID String(36)
        String request_id = UUID.randomUUID().toString().toUpperCase();
        // Uploads view events: it builds a common device and app header, serializes every event
        // with its nested sourceInfo and optional advertiser, and posts them all as one batch. One
        // uppercase 36-character UUID is shared as requestId by every entry of the batch.
        JSONArray jsonArray = new JSONArray();
        // Built fresh on each call, so location, network type and push token reflect the moment of
        // upload, not the moment of the event.
        TraceBase trackBase = new TraceBase();
        //渠道号
        trackBase.setChannel(SystemUtil.getChannelName(getApplicationContext()));
        //城市id
        trackBase.setCityCode(Utils.getLookCityId());
        //设备ID
        trackBase.setDeviceId(SpUtils.getDeviceId(this));
        //设备型号
        trackBase.setDeviceModel(SystemUtil.getSystemModel());
        //设备分辨率
        trackBase.setDeviceRatio(DisplayUtil.getServiceResolutionX(this) + "x" + DisplayUtil.getServiceResolutionY(this));
        //手机品牌
        trackBase.setDeviceType(SystemUtil.getDeviceBrand());
        //推送token
        trackBase.setDeviceToken(Utils.getRegisterId());
        //纬度 可选
        trackBase.setLatitude(SpUtils.getString("latitude"));
        //经度 可选
        trackBase.setLongitude(SpUtils.getString("longitude"));
        //网络类型
        trackBase.setNetType(SystemUtil.getNetworkState(getApplicationContext()));
        //操作系统
        trackBase.setOs(1);
        //系统版本号
        trackBase.setOsVersion(SystemUtil.getSystemVersion());
        //版本号
        trackBase.setVersion(Utils.GetVersion(getApplicationContext()));

        // The header is flattened once into jsonObject, and that single object is placed under
        // traceBase in every entry.
        Map<String, Object> hash = Utils.convertToMap(trackBase);
        JSONObject jsonObject = new JSONObject();

        //公共参数添加
        if (hash != null) {
            for (Map.Entry<String, Object> entry : hash.entrySet()) {
                try {
                    String key = entry.getKey();
                    Object valueObject = entry.getValue();
                    jsonObject.put(key, valueObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        for (int i = 0; i < eventTrackLogListDTO.size(); i++) {
            // Setting the header on the entry before converting it means hash3 also carries a
            // traceBase value, but the later put of the flat header replaces it, because
            // JSONObject.put overwrites an existing key.
            eventTrackLogListDTO.get(i).setTraceBase(trackBase);
            try {
                Map<String, Object> hash1 = Utils.convertToMap(eventTrackLogListDTO.get(i).getEventView());
                JSONObject jsonObject1 = new JSONObject();

                // sourceInfo is flattened on its own so that, in the loop below, the event view's
                // sourceInfo key is filled with this JSON object instead of the raw value from
                // hash1.
                Map<String, Object> hash2 = Utils.convertToMap((eventTrackLogListDTO.get(i).getEventView().getSourceInfo()));
                JSONObject jsonObject2 = new JSONObject();
                if (hash2 != null) {
                    for (Map.Entry<String, Object> entry : hash2.entrySet()) {
                        String key = entry.getKey();
                        Object valueObject = entry.getValue();
                        jsonObject2.put(key, valueObject);
                    }
                }
                if (hash1 != null) {
                    for (Map.Entry<String, Object> entry : hash1.entrySet()) {
                        if (entry.getKey().equals("sourceInfo")) {
                            jsonObject1.put(entry.getKey(), jsonObject2);
                        } else {
                            jsonObject1.put(entry.getKey(), entry.getValue());
                        }
                    }
                }

                Map<String, Object> hash3 = Utils.convertToMap(eventTrackLogListDTO.get(i));
                JSONObject jsonObject3 = new JSONObject();
                if (hash3 != null) {
                    for (Map.Entry<String, Object> entry : hash3.entrySet()) {
                        String key = entry.getKey();
                        Object valueObject = entry.getValue();
                        jsonObject3.put(key, valueObject);
                    }
                }

                // The advertiser key is written only when present, replacing whatever hash3 held
                // under that name.
                if (eventTrackLogListDTO.get(i).getAdvertiser() != null) {
                    Map<String, Object> hash4 = Utils.convertToMap((eventTrackLogListDTO.get(i).getAdvertiser()));
                    JSONObject jsonObject4 = new JSONObject();
                    if (hash4 != null) {
                        for (Map.Entry<String, Object> entry : hash4.entrySet()) {
                            String key = entry.getKey();
                            Object valueObject = entry.getValue();
                            jsonObject4.put(key, valueObject);
                        }
                    }
                    jsonObject3.put("advertiser", jsonObject4);
                }

                // These puts come after hash3 is copied, so eventView, traceBase and requestId
                // override any same-named fields of the entry.
                jsonObject3.put("eventView", jsonObject1);
                jsonObject3.put("traceBase", jsonObject);
                jsonObject3.put("requestId", request_id);
                jsonArray.put(jsonObject3);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // If every entry failed to serialize, nothing is posted and inFlight is left unchanged.
        if (jsonArray.length() > 0) {
            Map<String, Object> jsonParams = new HashMap<>();
            jsonParams.put("eventTrackLogList", jsonArray);

            // Incremented before the request is queued, so a callback that runs first cannot
            // briefly bring the count to 0 and let another round start.
            inFlight.incrementAndGet();
            // On success, exactly the rows read for this batch are deleted; on error they stay in
            // the database and are read and sent again in a later round.
            HttpHelper.post(Constants.BASE_URL + "event/saveEventLog", jsonParams, "saveEventLog", new HttpJsonCallback() {
                @Override
                public void onSuccess(JSONObject responseObject) {
                    //清除数据库
                    PointDao.getInstance(PointService.this.getApplicationContext()).deleteAllPoint(eventTrackLogListDTO);
                    Log.e("saveEventLog", "上传成功");
                    inFlight.decrementAndGet();
                }

                @Override
                public void onError(int failCode, String failMessage) {
                    // Only failMessage is logged; the counter still drops so a failed request does
                    // not block the next round.
                    Log.e("saveEventLog", failMessage);
                    inFlight.decrementAndGet();
                }

            });
        }


    }

    //联网上传数据
    private void loadShowDialogData(List<EventTrackLogList> eventTrackLogListDTO) {

        //请求唯一标识，GUID String(36)
        String request_id = UUID.randomUUID().toString().toUpperCase();
        // Uploads show-dialog events the same way as loadData, but each entry holds its
        // eventShowDialog fields flatly, with no nested sourceInfo and no advertiser, and success
        // deletes through deleteShowDialogPoint.
        JSONArray jsonArray = new JSONArray();
        TraceBase trackBase = new TraceBase();
        //渠道号
        trackBase.setChannel(SystemUtil.getChannelName(getApplicationContext()));
        //城市id
        trackBase.setCityCode(Utils.getLookCityId());
        //设备ID
        trackBase.setDeviceId(SpUtils.getDeviceId(this));
        //设备型号
        trackBase.setDeviceModel(SystemUtil.getSystemModel());
        //设备分辨率
        trackBase.setDeviceRatio(DisplayUtil.getServiceResolutionX(this) + "x" + DisplayUtil.getServiceResolutionY(this));
        //手机品牌
        trackBase.setDeviceType(SystemUtil.getDeviceBrand());
        //推送token
        trackBase.setDeviceToken(Utils.getRegisterId());
        //纬度 可选
        trackBase.setLatitude(SpUtils.getString("latitude"));
        //经度 可选
        trackBase.setLongitude(SpUtils.getString("longitude"));
        //网络类型
        trackBase.setNetType(SystemUtil.getNetworkState(getApplicationContext()));
        //操作系统
        trackBase.setOs(1);
        //系统版本号
        trackBase.setOsVersion(SystemUtil.getSystemVersion());
        //版本号
        trackBase.setVersion(Utils.GetVersion(getApplicationContext()));

        Map<String, Object> hash = Utils.convertToMap(trackBase);
        JSONObject jsonObject = new JSONObject();

        //公共参数添加
        if (hash != null) {
            for (Map.Entry<String, Object> entry : hash.entrySet()) {
                try {
                    String key = entry.getKey();
                    Object valueObject = entry.getValue();
                    jsonObject.put(key, valueObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        for (int i = 0; i < eventTrackLogListDTO.size(); i++) {
            eventTrackLogListDTO.get(i).setTraceBase(trackBase);
            try {
                Map<String, Object> hash1 = Utils.convertToMap(eventTrackLogListDTO.get(i).getEventShowDialog());
                JSONObject jsonObject1 = new JSONObject();

                if (hash1 != null) {
                    for (Map.Entry<String, Object> entry : hash1.entrySet()) {
                        jsonObject1.put(entry.getKey(), entry.getValue());

                    }
                }

                Map<String, Object> hash3 = Utils.convertToMap(eventTrackLogListDTO.get(i));
                JSONObject jsonObject3 = new JSONObject();
                if (hash3 != null) {
                    for (Map.Entry<String, Object> entry : hash3.entrySet()) {
                        String key = entry.getKey();
                        Object valueObject = entry.getValue();
                        jsonObject3.put(key, valueObject);
                    }
                }

                // Put after hash3 is copied, so these three keys override same-named fields of the
                // entry.
                jsonObject3.put("eventShowDialog", jsonObject1);
                jsonObject3.put("traceBase", jsonObject);
                jsonObject3.put("requestId", request_id);
                jsonArray.put(jsonObject3);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonArray.length() > 0) {
            Map<String, Object> jsonParams = new HashMap<>();
            jsonParams.put("eventTrackLogList", jsonArray);

            // Paired with the decrement in both callbacks below, as in loadData.
            inFlight.incrementAndGet();
            HttpHelper.post(Constants.BASE_URL + "event/saveEventLog", jsonParams, "saveEventLog", new HttpJsonCallback() {
                @Override
                public void onSuccess(JSONObject responseObject) {
                    //清除数据库
                    PointDao.getInstance(PointService.this.getApplicationContext()).deleteShowDialogPoint(eventTrackLogListDTO);
                    Log.e("loadShowDialogData", "上传成功");
                    inFlight.decrementAndGet();
                }

                @Override
                public void onError(int failCode, String failMessage) {
                    Log.e("loadShowDialogData", failMessage);
                    inFlight.decrementAndGet();
                }

            });
        }


    }

    //联网上传数据
    private void loadClickData(List<EventTrackLogList> eventTrackLogListDTO) {

        //请求唯一标识，GUID String(36)
        String request_id = UUID.randomUUID().toString().toUpperCase();
        // Uploads click events like loadData, except that the eventClick fields are copied flatly
        // without sourceInfo nesting; the advertiser object is still added only when present, and
        // success deletes through deleteAllPointClick.
        JSONArray jsonArray = new JSONArray();
        TraceBase trackBase = new TraceBase();
        //渠道号
        trackBase.setChannel(SystemUtil.getChannelName(getApplicationContext()));
        //城市id
        trackBase.setCityCode(Utils.getLookCityId());

        //设备ID
        trackBase.setDeviceId(SpUtils.getDeviceId(this));
        //设备型号
        trackBase.setDeviceModel(SystemUtil.getSystemModel());
        //设备分辨率
        trackBase.setDeviceRatio(DisplayUtil.getServiceResolutionX(this) + "x" + DisplayUtil.getServiceResolutionY(this));
        //手机品牌
        trackBase.setDeviceType(SystemUtil.getDeviceBrand());
        //推送token
        trackBase.setDeviceToken(Utils.getRegisterId());
        //纬度 可选
        trackBase.setLatitude(SpUtils.getString("latitude"));
        //经度 可选
        trackBase.setLongitude(SpUtils.getString("longitude"));
        //网络类型
        trackBase.setNetType(SystemUtil.getNetworkState(getApplicationContext()));
        //操作系统
        trackBase.setOs(1);
        //系统版本号
        trackBase.setOsVersion(SystemUtil.getSystemVersion());
        //版本号
        trackBase.setVersion(Utils.GetVersion(getApplicationContext()));

        Map<String, Object> hash = Utils.convertToMap(trackBase);
        JSONObject jsonObject = new JSONObject();

        //公共参数添加
        if (hash != null) {
            for (Map.Entry<String, Object> entry : hash.entrySet()) {
                try {
                    String key = entry.getKey();
                    Object valueObject = entry.getValue();
                    jsonObject.put(key, valueObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        for (int i = 0; i < eventTrackLogListDTO.size(); i++) {
            eventTrackLogListDTO.get(i).setTraceBase(trackBase);
            try {
                Map<String, Object> hash1 = Utils.convertToMap(eventTrackLogListDTO.get(i).getEventClick());
                JSONObject jsonObject1 = new JSONObject();

                if (hash1 != null) {
                    for (Map.Entry<String, Object> entry : hash1.entrySet()) {
                        jsonObject1.put(entry.getKey(), entry.getValue());

                    }
                }

                Map<String, Object> hash3 = Utils.convertToMap(eventTrackLogListDTO.get(i));
                JSONObject jsonObject3 = new JSONObject();
                if (hash3 != null) {
                    for (Map.Entry<String, Object> entry : hash3.entrySet()) {
                        String key = entry.getKey();
                        Object valueObject = entry.getValue();
                        jsonObject3.put(key, valueObject);
                    }
                }

                if (eventTrackLogListDTO.get(i).getAdvertiser() != null) {
                    Map<String, Object> hash4 = Utils.convertToMap((eventTrackLogListDTO.get(i).getAdvertiser()));
                    JSONObject jsonObject4 = new JSONObject();
                    if (hash4 != null) {
                        for (Map.Entry<String, Object> entry : hash4.entrySet()) {
                            String key = entry.getKey();
                            Object valueObject = entry.getValue();
                            jsonObject4.put(key, valueObject);
                        }
                    }
                    jsonObject3.put("advertiser", jsonObject4);
                }

                // Put after hash3 is copied, so eventClick, traceBase and requestId replace
                // same-named fields of the entry.
                jsonObject3.put("eventClick", jsonObject1);
                jsonObject3.put("traceBase", jsonObject);
                jsonObject3.put("requestId", request_id);
                jsonArray.put(jsonObject3);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonArray.length() > 0) {
            Map<String, Object> jsonParams = new HashMap<>();
            jsonParams.put("eventTrackLogList", jsonArray);

            // Paired with the decrement in both callbacks; success deletes the batch's rows, an
            // error keeps them for a later round.
            inFlight.incrementAndGet();
            HttpHelper.post(Constants.BASE_URL + "event/saveEventLog", jsonParams, "saveEventLog", new HttpJsonCallback() {
                @Override
                public void onSuccess(JSONObject responseObject) {
                    //清除数据库
                    PointDao.getInstance(PointService.this.getApplicationContext()).deleteAllPointClick(eventTrackLogListDTO);
                    Log.e("saveClickLog", "上传成功");
                    inFlight.decrementAndGet();
                }

                @Override
                public void onError(int failCode, String failMessage) {
                    Log.e("saveEventLog", failMessage);
                    inFlight.decrementAndGet();
                }

            });
        }


    }

    //联网上传数据
    private void loadExposureData(List<EventTrackLogList> eventTrackLogListDTO) {

        //请求唯一标识，GUID String(36)
        String request_id = UUID.randomUUID().toString().toUpperCase();
        // Uploads exposure events like loadData, but the eventExposure fields are copied flatly
        // and the advertiser key is written for every entry; success deletes through
        // deleteAllExposure.
        JSONArray jsonArray = new JSONArray();
        TraceBase trackBase = new TraceBase();
        //渠道号
        trackBase.setChannel(SystemUtil.getChannelName(getApplicationContext()));
        //城市id
        trackBase.setCityCode(Utils.getLookCityId());
        //设备ID
        trackBase.setDeviceId(SpUtils.getDeviceId(this));
        //设备型号
        trackBase.setDeviceModel(SystemUtil.getSystemModel());
        //设备分辨率
        trackBase.setDeviceRatio(DisplayUtil.getServiceResolutionX(this) + "x" + DisplayUtil.getServiceResolutionY(this));
        //手机品牌
        trackBase.setDeviceType(SystemUtil.getDeviceBrand());
        //推送token
        trackBase.setDeviceToken(Utils.getRegisterId());
        //纬度 可选
        trackBase.setLatitude(SpUtils.getString("latitude"));
        //经度 可选
        trackBase.setLongitude(SpUtils.getString("longitude"));
        //网络类型
        trackBase.setNetType(SystemUtil.getNetworkState(getApplicationContext()));
        //操作系统
        trackBase.setOs(1);
        //系统版本号
        trackBase.setOsVersion(SystemUtil.getSystemVersion());
        //版本号
        trackBase.setVersion(Utils.GetVersion(getApplicationContext()));

        Map<String, Object> hash = Utils.convertToMap(trackBase);
        JSONObject jsonObject = new JSONObject();

        //公共参数添加
        if (hash != null) {
            for (Map.Entry<String, Object> entry : hash.entrySet()) {
                try {
                    String key = entry.getKey();
                    Object valueObject = entry.getValue();
                    jsonObject.put(key, valueObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        for (int i = 0; i < eventTrackLogListDTO.size(); i++) {
            eventTrackLogListDTO.get(i).setTraceBase(trackBase);
            try {
                Map<String, Object> hash1 = Utils.convertToMap(eventTrackLogListDTO.get(i).getEventExposure());
                JSONObject jsonObject1 = new JSONObject();

                if (hash1 != null) {
                    for (Map.Entry<String, Object> entry : hash1.entrySet()) {
                        jsonObject1.put(entry.getKey(), entry.getValue());

                    }
                }

                // Converted for every entry; when convertToMap returns null, the advertiser key
                // written below holds an empty object.
                Map<String, Object> hash2 = Utils.convertToMap((eventTrackLogListDTO.get(i).getAdvertiser()));
                JSONObject jsonObject2 = new JSONObject();
                if (hash2 != null) {
                    for (Map.Entry<String, Object> entry : hash2.entrySet()) {
                        String key = entry.getKey();
                        Object valueObject = entry.getValue();
                        jsonObject2.put(key, valueObject);
                    }
                }

                Map<String, Object> hash3 = Utils.convertToMap(eventTrackLogListDTO.get(i));
                JSONObject jsonObject3 = new JSONObject();
                if (hash3 != null) {
                    for (Map.Entry<String, Object> entry : hash3.entrySet()) {
                        String key = entry.getKey();
                        Object valueObject = entry.getValue();
                        jsonObject3.put(key, valueObject);
                    }
                }

                // Put after hash3 is copied, so these four keys replace same-named fields of the
                // entry.
                jsonObject3.put("eventExposure", jsonObject1);
                jsonObject3.put("traceBase", jsonObject);
                jsonObject3.put("advertiser", jsonObject2);
                jsonObject3.put("requestId", request_id);
                jsonArray.put(jsonObject3);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonArray.length() > 0) {
            Map<String, Object> jsonParams = new HashMap<>();
            jsonParams.put("eventTrackLogList", jsonArray);

            // Paired with the decrement in both callbacks, so the round's count returns to its
            // earlier value whichever way the request ends.
            inFlight.incrementAndGet();
            HttpHelper.post(Constants.BASE_URL + "event/saveEventLog", jsonParams, "saveEventLog", new HttpJsonCallback() {
                @Override
                public void onSuccess(JSONObject responseObject) {
                    //清除数据库
                    PointDao.getInstance(PointService.this.getApplicationContext()).deleteAllExposure(eventTrackLogListDTO);
                    Log.e("saveExposureLog", "上传成功");
                    inFlight.decrementAndGet();
                }

                @Override
                public void onError(int failCode, String failMessage) {
                    Log.e("saveEventLog", failMessage);
                    inFlight.decrementAndGet();
                }

            });
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering the receiver and cancelling the pending alarm together stop the chain, so
        // no alarm broadcast reaches a destroyed service; onCreate always registers the receiver
        // first, so this call has one to remove.
        unregisterReceiver(alarmReceiver);
        alarmManager.cancel(pendingIntent);//关闭定时器
    }
}
