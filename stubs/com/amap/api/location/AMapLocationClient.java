// Stand-in for AMap location (com.amap.api.location): the location service is out of reach, so there is no fix
// unless one was set (setDeviceLocation); startLocation reports that fix, or else a failure (error code 4, the
// service can't be reached), to the listener on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    /** Error code of a fix that failed because the location service can't be reached. */
    private static final int ERROR_SERVICE_UNREACHABLE = 4;
    private static volatile AMapLocation deviceLocation;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    /** The fix this device gives from now on (null: none). */
    public static void setDeviceLocation(AMapLocation location) {
        deviceLocation = location;
    }

    /** The fix set with setDeviceLocation, or null. */
    public static AMapLocation getDeviceLocation() {
        return deviceLocation;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        mainHandler.post(() -> {
            if (!started || listener == null) {
                return;
            }
            AMapLocation fix = deviceLocation;
            if (fix == null) {
                fix = new AMapLocation("");
                fix.setErrorCode(ERROR_SERVICE_UNREACHABLE);
                fix.setErrorInfo("定位服务不可达");
            }
            listener.onLocationChanged(fix);
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}
