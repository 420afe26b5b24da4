/*
 * Usage order is constructor, then initLocation, then startLocation. The client is static and
 * shared: each initLocation first closes the previous one, so an earlier LocateGDUtil's handler
 * gets no more results. closeLocation frees it from anywhere.
 */
package com.renrevik.component.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One location fix through the AMap location client. The result goes to the handler: what 2020
 * with the AMapLocation on success (its coordinates and time are also stored: "latitude",
 * "longitude", "locationTime"), what 2021 with the error text on failure.
 */
public class LocateGDUtil {

    public static final int LOCATION_SUCCESS = 2020;
    public static final int LOCATION_FAILED = 2021;

    /** The client of the last LocateGDUtil, closed by closeLocation. */
    private static AMapLocationClient locationClient;

    private final Context context;
    private final Handler handler;

    public LocateGDUtil(Context context, Handler handler) {
        // The application context keeps the static client from holding on to an Activity.
        this.context = context.getApplicationContext();
        this.handler = handler;
    }

    public void initLocation() {
        closeLocation();
        try {
            // If creation throws, the failure goes to the handler and locationClient stays null,
            // so a following startLocation does nothing.
            locationClient = new AMapLocationClient(context);
        } catch (Exception e) {
            sendFailure("定位服务不可用: " + e.getMessage());
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Once mode asks for one fix; the client still lives until closeLocation or the next
        // initLocation.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Error code 0 is the SDK's success value; a null location also counts as failure.
                if (location != null && location.getErrorCode() == 0) {
                    // Coordinates are stored as decimal strings, e.g. 31.23 becomes "31.23".
                    SpUtils.setString("latitude", String.valueOf(location.getLatitude()));
                    SpUtils.setString("longitude", String.valueOf(location.getLongitude()));
                    // The time stored is when this callback ran on the device, not a time taken
                    // from the fix.
                    SpUtils.setLong("locationTime", System.currentTimeMillis());
                    Message message = handler.obtainMessage(LOCATION_SUCCESS, location);
                    handler.sendMessage(message);
                } else {
                    // The failure text is the numeric code followed by the SDK's error text.
                    sendFailure(location == null ? "定位失败" : location.getErrorCode() + ": " + location.getErrorInfo());
                }
            }
        });
    }

    public void startLocation() {
        // Null when initLocation was never called, creation failed, or closeLocation ran.
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    private void sendFailure(String reason) {
        handler.sendMessage(handler.obtainMessage(LOCATION_FAILED, reason));
    }

    /**
     * Stops and frees the current client.
     */
    public static void closeLocation() {
        // Stops before destroying, and clears the field so a second call is harmless.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
