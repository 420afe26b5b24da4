/*
 * Android service that times how long an ad stays shown and, once a threshold is passed, posts a
 * deduct request for the promotion and render ids it was started with. onStartCommand reads those
 * ids and a stop flag from the intent, resets the shared counter and starts a worker thread that
 * adds 1000 ms after each one-second sleep. The threshold in seconds comes from SpUtils key
 * AdDeductFeeTime, default 10. Setting threadDisable, either by the worker after it deducts or by
 * onDestroy, ends the loop. Clients that bind get the instance through LocalBinder.
 */
package com.renrevik.component.point;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.renrevik.base.utils.Utils;
import com.renrevik.component.app.Constants;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdTimeService extends Service {

    Thread timeThread = new Thread();
    /**
     * Static, so every instance and worker thread shares one counter, and each onStartCommand sets
     * it back to 0.
     */
    private static long allTime = 0;
    /**
     * volatile so the worker thread sees a stop set by onDestroy or by another thread.
     */
    private volatile boolean threadDisable;
    private String promotionId;
    private String renderId;
    private Thread thread;
    private LocalBinder binder=new LocalBinder();

    public class LocalBinder extends Binder {
        public AdTimeService getService(){
            return AdTimeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            promotionId = intent.getStringExtra("promotionId");
            renderId = intent.getStringExtra("renderId");
            // An intent carrying threadDisable true makes the new worker exit before it counts
            // anything.
            threadDisable = intent.getBooleanExtra("threadDisable", false);
        }
        allTime = 0;
        // Counts display time each second and deducts once the configured threshold is passed
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!threadDisable) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    allTime += 1000;
                    // With the default of 10 seconds, the check first passes on the 11th tick,
                    // when 11000 > 10000.
                    if (allTime > SpUtils.getLong("AdDeductFeeTime", 10) * 1000) {
                        loadDeduct(promotionId, renderId);
                        threadDisable = true;
                    }
                }
            }
        });
        thread.start();

        // The system does not recreate the service after its process is killed, so a timing run
        // that is cut off is not restarted.
        return START_NOT_STICKY;
    }

    private void loadDeduct(String promotionId, String renderId) {
        Map<String, String> params = new HashMap<>();
        params.put("promotionId", promotionId);
        params.put("renderId", renderId);
        HttpHelper.post(Constants.BASE_URL + "adEvent/deduct", params, "deduct", new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject jo) {
                if (jo.optBoolean("isSuccess")) {
                    Log.e("deduct", "扣费成功");
                } else {
                    Log.e("deduct", "扣费失败");
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                // Only errors reach the user; success and failure replies are just logged.
                Utils.show(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        threadDisable = true;
        super.onDestroy();
    }
}
