// Stand-in for EasyPermission (com.zyq.easypermission): the callbacks of one permission request; the app
// overrides the ones it needs.
package com.zyq.easypermission;

import java.util.List;

public abstract class EasyPermissionResult {
    /** Every permission asked for is granted. */
    public void onPermissionsAccess(int requestCode) {
    }

    /** The user refused the listed permissions. */
    public void onPermissionsDismiss(int requestCode, List<String> permissions) {
    }

    /** After a refusal: true asks Android again, false (the default) accepts the refusal. */
    public boolean onDismissAsk(int requestCode, List<String> permissions) {
        return false;
    }

    /** The user ticked "don't ask again" for a permission of this request. */
    public void openAppDetails() {
    }
}
