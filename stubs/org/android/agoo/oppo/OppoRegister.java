// Stand-in for the push SDK's OPPO channel (org.android.agoo.oppo): the vendor's push service is not on this
// device, so registering does nothing.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {
    private OppoRegister() {
    }

    public static void register(Context context, String appKey, String appSecret) {
    }
}
