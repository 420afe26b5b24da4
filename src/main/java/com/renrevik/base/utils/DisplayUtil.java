/*
 * Static helpers that read density and pixel sizes from a context's resources or from its window
 * manager. Nothing is cached, so each call reflects the current configuration.
 */
package com.renrevik.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * Screen sizes and dp/sp/px conversions.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative values. For
        // example, 10dp at density 2.75 is 27.5, plus 0.5 gives 28.0, so 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding in the other direction: 100px at density 2.75 is 36.36, plus 0.5 gives
        // 36.86, which truncates to 36dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font-size setting, so the same sp value gives more
        // pixels when larger text is chosen.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * dp to px with the system density, for code that has no context at hand.
     */
    public static float dp2px(float dpValue) {
        // The result is not rounded; callers that need whole pixels must cast or round it
        // themselves.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().getDisplayMetrics());
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no dimension with this name, and the
        // height is then reported as 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Width of the area the app draws in (excludes system decorations).
     */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Full physical screen width in px.
     */
    public static int getResolutionX(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    public static int getResolutionY(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    /**
     * Screen width for non-visual contexts such as services, which have no window to ask.
     */
    public static int getServiceResolutionX(Context context) {
        // Reads only the resource metrics, which need no window, so it works from any context.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getServiceResolutionY(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Real metrics cover the whole display, including system bars. Without a window manager, the
     * resource metrics are used instead, and these can be smaller.
     */
    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics.setTo(context.getResources().getDisplayMetrics());
        }
        return metrics;
    }
}
