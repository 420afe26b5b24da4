// Stand-in for the push SDK's Huawei channel (org.android.agoo.huawei): the vendor's push service is not on
// this device, so registering does nothing.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {
    private HuaWeiRegister() {
    }

    public static void register(Application application) {
    }
}
