/*
 * Each invoke method builds the URI scheme of one map app from the same map keys, and open aims
 * the intent at that app's package alone. If that app is missing, the start fails and the user
 * gets a toast naming it, so no other app is offered. The place name is URI-encoded. The
 * coordinates are concatenated raw, so a missing key shows up as the text "null" in the URI.
 */
package com.renrevik.component.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.hjq.toast.ToastUtils;

import java.util.Map;

/**
 * Hands navigation to an installed map app. The map holds "gd_lat" and "gd_lng" (GCJ-02
 * coordinates) and "destination" (the place name).
 */
public class MapUtils {

    public static void invokeAuToNaveMap(Context context, Map<String, String> map) {
        String uri = "amapuri://route/plan/?dlat=" + map.get("gd_lat") + "&dlon=" + map.get("gd_lng")
                + "&dname=" + Uri.encode(map.get("destination")) + "&dev=0&t=0";
        open(context, uri, "com.autonavi.minimap", "高德地图");
    }

    public static void invokeBaiDuMap(Context context, Map<String, String> map) {
        // coord_type=gcj02 tells this app the coordinates are GCJ-02, so it converts them into its
        // own system.
        String uri = "baidumap://map/direction?destination=latlng:" + map.get("gd_lat") + "," + map.get("gd_lng")
                + "|name:" + Uri.encode(map.get("destination")) + "&coord_type=gcj02&mode=driving";
        open(context, uri, "com.baidu.BaiduMap", "百度地图");
    }

    public static void invokeQQMap(Context context, Map<String, String> map) {
        // tocoord takes latitude before longitude, e.g. "31.23,121.47".
        String uri = "qqmap://map/routeplan?type=drive&to=" + Uri.encode(map.get("destination"))
                + "&tocoord=" + map.get("gd_lat") + "," + map.get("gd_lng");
        open(context, uri, "com.tencent.map", "腾讯地图");
    }

    public static void invokeGoogleMap(Context context, Map<String, String> map) {
        // Only coordinates go in; the destination name is not used for this app.
        String uri = "google.navigation:q=" + map.get("gd_lat") + "," + map.get("gd_lng");
        open(context, uri, "com.google.android.apps.maps", "Google地图");
    }

    private static void open(Context context, String uri, String packageName, String appName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("请先安装" + appName);
        }
    }
}
