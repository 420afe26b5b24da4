// Stand-in for EasyPermission (com.zyq.easypermission): checks permissions, asks Android for them through the
// app's current activity with a note at the top of the screen, and hands the activity's
// onRequestPermissionsResult back to the waiting request's callbacks.
package com.zyq.easypermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zyq.easypermission.bean.EasyTopAlertStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.droidlover.xdroidmvp.AppActivityManager;

public class EasyPermissionHelper {
    private static final EasyPermissionHelper INSTANCE = new EasyPermissionHelper();
    /** Requests waiting for Android's answer, by request code (a newer request with the same code replaces the older). */
    private final Map<Integer, EasyPermission> pending = new HashMap<>();
    private EasyTopAlertStyle topAlertStyle = new EasyTopAlertStyle(EasyTopAlertStyle.AlertStyle.STYLE_CUSTOM);
    private View topAlert;

    private EasyPermissionHelper() {
    }

    public static EasyPermissionHelper getInstance() {
        return INSTANCE;
    }

    public EasyPermissionHelper setTopAlertStyle(EasyTopAlertStyle style) {
        this.topAlertStyle = style;
        return this;
    }

    /** True when every permission is granted; the app's activities are the context (false when none is alive). */
    public boolean hasPermission(String... permissions) {
        Context context = AppActivityManager.getAppManager().currentActivity();
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    void request(EasyPermission permission) {
        if (hasPermission(permission.perms)) {
            if (permission.result != null) {
                permission.result.onPermissionsAccess(permission.requestCode);
            }
            return;
        }
        Activity activity = AppActivityManager.getAppManager().currentActivity();
        if (activity == null) {
            return;
        }
        pending.put(permission.requestCode, permission);
        showTopAlert(activity, permission);
        ActivityCompat.requestPermissions(activity, permission.perms, permission.requestCode);
    }

    /** Called from the activity's onRequestPermissionsResult; answers the request waiting on this code. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Context context) {
        EasyPermission permission = pending.remove(requestCode);
        hideTopAlert();
        if (permission == null) {
            return;
        }
        EasyPermissionResult result = permission.result;
        if (permissions.length == 0) {
            // Android's answer to a request made while another was on screen: nothing was asked, nothing granted.
            if (result != null) {
                result.onPermissionsDismiss(requestCode, Arrays.asList(permission.perms));
            }
            return;
        }
        List<String> denied = new ArrayList<>();
        List<String> neverAsk = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                if (context instanceof Activity
                        && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissions[i])) {
                    neverAsk.add(permissions[i]);
                }
            }
        }
        if (denied.isEmpty()) {
            if (result != null) {
                result.onPermissionsAccess(requestCode);
            }
            return;
        }
        if (!neverAsk.isEmpty()) {
            if (result != null) {
                result.openAppDetails();
            }
            if (permission.autoOpenAppDetails && context != null) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null));
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } else if (result != null && result.onDismissAsk(requestCode, denied)) {
            request(permission);
            return;
        }
        if (result != null) {
            result.onPermissionsDismiss(requestCode, denied);
        }
    }

    private void showTopAlert(Activity activity, EasyPermission permission) {
        hideTopAlert();
        if (permission.alertInfo == null) {
            return;
        }
        EasyTopAlertStyle style = topAlertStyle;
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(activity, 12);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor(style.getBackgroundColor()));
        background.setCornerRadius(dp(activity, style.getBackgroundRadius()));
        box.setBackground(background);
        box.setElevation(dp(activity, style.getBackgroundElevation()));

        TextView title = new TextView(activity);
        title.setText(permission.alertInfo.getTitle());
        title.setGravity(style.getTitleGravity());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getTitleSize());
        title.setTextColor(Color.parseColor(style.getTitleColor()));
        box.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView message = new TextView(activity);
        message.setText(permission.alertInfo.getMessage());
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getMessageSize());
        message.setTextColor(Color.parseColor(style.getMessageColor()));
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = dp(activity, 6);
        box.addView(message, messageParams);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(activity, style.getTopMargin());
        params.leftMargin = dp(activity, style.getSideMargin());
        params.rightMargin = dp(activity, style.getSideMargin());
        activity.addContentView(box, params);
        topAlert = box;
    }

    private void hideTopAlert() {
        if (topAlert != null && topAlert.getParent() != null) {
            ((ViewGroup) topAlert.getParent()).removeView(topAlert);
        }
        topAlert = null;
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
