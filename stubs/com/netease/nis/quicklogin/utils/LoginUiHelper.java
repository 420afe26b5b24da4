// Stand-in for NetEase quick login (com.netease.nis.quicklogin): holds the click listener type of the app's own
// views on the one-key login page.
package com.netease.nis.quicklogin.utils;

import android.content.Context;
import android.view.View;

public class LoginUiHelper {
    private LoginUiHelper() {
    }

    public interface CustomViewListener {
        void onClick(Context context, View view);
    }
}
