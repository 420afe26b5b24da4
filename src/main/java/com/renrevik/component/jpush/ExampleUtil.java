/*
 * Static helpers that test a string for being null, empty or only whitespace, and read the
 * WX_APPID meta-data entry from the app's own manifest, returning null when the package, its
 * meta-data bundle or the key is missing.
 */
package com.renrevik.component.jpush;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ExampleUtil {
    public static final String WX_APP_KEY = "WX_APPID";

    public static boolean isEmpty(String s) {
        if (null == s)
            return true;
        if (s.length() == 0)
            return true;
        // Whitespace-only input counts as empty: "  " trims to length 0, so the method returns
        // true.
        return s.trim().length() == 0;
    }

    public static String getWxAppId(Context context) {
        String wxAppId = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo != null ? appInfo.metaData : null;
            wxAppId = bundle != null ? bundle.getString(WX_APP_KEY) : null;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return wxAppId;
    }
}
