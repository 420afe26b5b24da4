// Stand-in for EasyPermission (com.zyq.easypermission): one permission request built in a chain; it asks Android
// through the app's current activity, and EasyPermissionHelper reports the answer to its EasyPermissionResult.
package com.zyq.easypermission;

import com.zyq.easypermission.bean.PermissionAlertInfo;

public class EasyPermission {
    int requestCode;
    PermissionAlertInfo alertInfo;
    boolean autoOpenAppDetails;
    String[] perms = new String[0];
    EasyPermissionResult result;

    private EasyPermission() {
    }

    public static EasyPermission build() {
        return new EasyPermission();
    }

    public EasyPermission mRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public EasyPermission mAlertInfo(PermissionAlertInfo alertInfo) {
        this.alertInfo = alertInfo;
        return this;
    }

    /** When the user ticks "don't ask again", open the app's settings page so it can be granted there. */
    public EasyPermission setAutoOpenAppDetails(boolean autoOpenAppDetails) {
        this.autoOpenAppDetails = autoOpenAppDetails;
        return this;
    }

    public EasyPermission mPerms(String... perms) {
        this.perms = perms;
        return this;
    }

    public EasyPermission mResult(EasyPermissionResult result) {
        this.result = result;
        return this;
    }

    public boolean hasPermission(String... permissions) {
        return EasyPermissionHelper.getInstance().hasPermission(permissions);
    }

    /** Reports access at once when everything is granted; otherwise shows the top note and asks Android. */
    public void requestPermission() {
        EasyPermissionHelper.getInstance().request(this);
    }
}
