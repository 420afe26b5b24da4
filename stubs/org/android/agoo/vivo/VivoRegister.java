// Stand-in for the push SDK's vivo channel (org.android.agoo.vivo): the vendor's push service is not on this
// device, so registering does nothing.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {
    private VivoRegister() {
    }

    public static void register(Context context) {
    }
}
