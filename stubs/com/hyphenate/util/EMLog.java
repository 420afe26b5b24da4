// Stand-in for the Hyphenate chat SDK (io.hyphenate:hyphenate-chat 3.9.2): its logger, on android.util.Log.
package com.hyphenate.util;

import android.util.Log;

public class EMLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
