// Stand-in for the push SDK's Honor channel (org.android.agoo.honor): the vendor's push service is not on this
// device, so registering does nothing.
package org.android.agoo.honor;

import android.content.Context;

public class HonorRegister {
    private HonorRegister() {
    }

    public static void register(Context context) {
    }
}
