/*
 * Write-only bean: callers fill it through the setters and no code here reads a value back, so the
 * field names alone define the uploaded keys, and renaming a field changes what is sent.
 */
package com.renrevik.component.point;

/**
 * Device and app data sent with every tracking upload (traceBase). The uploaders turn it into JSON
 * by field name.
 */
public class TraceBase {
    private String channel;
    private String cityCode;
    private String deviceId;
    private String deviceModel;
    /**
     * "width x height" in pixels.
     */
    private String deviceRatio;
    private String deviceType;
    private String deviceToken;
    private String latitude;
    private String longitude;
    private String netType;
    /**
     * 1 = Android.
     */
    private int os;
    private String osVersion;
    /**
     * App version code.
     */
    private int version;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceRatio(String deviceRatio) {
        this.deviceRatio = deviceRatio;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
