// Stand-in for Umeng common SDK (com.umeng.commonsdk): tells whether the code runs in the app's main process.
package com.umeng.commonsdk.utils;

import android.app.Application;
import android.content.Context;

public class UMUtils {
    private UMUtils() {
    }

    /** True in the process named after the package (the main one), false in the app's other processes. */
    public static boolean isMainProgress(Context context) {
        String process = Application.getProcessName();
        return process == null || process.equals(context.getPackageName());
    }
}
