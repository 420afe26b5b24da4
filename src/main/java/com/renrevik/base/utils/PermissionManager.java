/*
 * Wraps Android runtime permissions. The two check methods report everything as granted below API
 * 23. Requests from an Activity or a Fragment all use REQUEST_CODE, and the system's result arrays
 * must be passed to onRequestPermissionsResult. That method sorts the outcome into granted,
 * denied, or denied with no rationale, which counts as forbidden, and reports it through
 * PermissionCallback.
 */
package com.renrevik.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    /**
     * Sent with every request here; the result handler ignores any other code.
     */
    public static final int REQUEST_CODE = 1024;

    /**
     * 检测所有权限
     */
    public static boolean checkPermission(Context context, String[] permissons) {
        // Before API 23 permissions are granted at install, so nothing is checked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;

        // A null array or context fails, while an empty array passes because the loop never runs.
        if (permissons == null || context == null) return false;

        for (String permission : permissons) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }

        return true;
    }


    /**
     * 检测某个权限
     */
    public static boolean hasPermission(Context context, String permisson) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;

        return ContextCompat.checkSelfPermission(context, permisson) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Activity动态申请权限
     */
    public static void requestPermission(Activity context, String[] permisson) {
        // Results reach the Activity's own result callback, which must forward them to
        // onRequestPermissionsResult below.
        ActivityCompat.requestPermissions(context, permisson, REQUEST_CODE);
    }

    /**
     * Fragment动态申请权限
     */
    public static void requestPermission(Fragment fragment, String[] permisson) {
        // Results reach the Fragment's own result callback rather than its Activity's.
        fragment.requestPermissions(permisson, REQUEST_CODE);
    }

    /**
     * 权限申请结果回调处理
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionCallback callback) {
        // Results for any other request code produce no callback at all.
        if (requestCode == REQUEST_CODE) {
            List<String> deniedList = new ArrayList<>();
            boolean granted = grantResults.length > 0;

            // An empty grantResults, as with a cancelled request, leaves granted false and calls
            // onDenied.
            for (int i = 0; i < grantResults.length; i++) {
                // permissions and grantResults are indexed together, so they must have the same
                // length.
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(permissions[i]);
                    // The first denial without a rationale ends the loop at once, so for results
                    // [denied with rationale, denied without rationale, denied] onDenied(true)
                    // receives only the first two.
                    if (!showRationale) {
                        // 被拒绝且不再询问，视为被禁止
                        if (callback != null) {
                            callback.onDenied(true, deniedList);
                        }
                        return;
                    }
                    granted = false;
                }
            }

            // Granted holds only when there was at least one result and every entry was granted.
            if (granted) {
                if (callback != null) {
                    callback.onGranted();
                }
            } else {
                if (callback != null) {
                    // State false means every denial can still be asked again.
                    callback.onDenied(false, deniedList);
                }
            }
        }
    }

    /**
     * 检测指定意图的Acitivity是否存在
     */
    private static boolean isActivityExist(Context context, Intent intent) {
        // True when at least one activity resolves the intent under MATCH_ALL.
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(
                intent, PackageManager.MATCH_ALL);
        if (resolveInfo.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * 权限申请结果回调
     */
    public interface PermissionCallback {
        /**
         * 授权通过
         */
        void onGranted();

        /**
         * 授权被拒绝
         * @param state true 被禁止， false 被拒绝
         */
        void onDenied(boolean state, List<String> deniedPermissons);
    }
}
