// Stand-in for NetEase quick login (com.netease.nis.quicklogin): asked when login is tapped with the privacy
// box unticked; true means the app handles it.
package com.netease.nis.quicklogin.listener;

import android.widget.Button;
import android.widget.TextView;

public interface LoginListener {
    boolean onDisagreePrivacy(TextView privacyTV, Button loginBtn);
}
