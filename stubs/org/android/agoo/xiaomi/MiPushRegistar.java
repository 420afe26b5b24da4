// Stand-in for the push SDK's Xiaomi channel (org.android.agoo.xiaomi): the vendor's push service is not on
// this device, so registering does nothing.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    private MiPushRegistar() {
    }

    public static void register(Context context, String appId, String appKey) {
    }
}
