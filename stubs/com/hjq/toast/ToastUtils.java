// Stand-in for Toaster (com.hjq.toast): shows a short Android Toast with the text, on the main thread, in the
// style set last (BlackToastStyle) or Android's own.
package com.hjq.toast;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.style.BlackToastStyle;

public final class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static BlackToastStyle style;
    private static Toast current;

    private ToastUtils() {
    }

    public static void setStyle(BlackToastStyle toastStyle) {
        style = toastStyle;
    }

    /** Shows the text (nothing for an empty one); a new toast replaces the one still showing. */
    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            MAIN.post(() -> showNow(text));
        }
    }

    private static void showNow(CharSequence text) {
        Context context = application();
        if (context == null) {
            return;
        }
        if (current != null) {
            current.cancel();
        }
        Toast toast;
        if (style != null) {
            View view = style.createView(context);
            ((TextView) view.findViewById(android.R.id.message)).setText(text);
            toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
        } else {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
        current = toast;
        toast.show();
    }

    /** The running application (the app calls show from anywhere without handing in a context). */
    @SuppressLint("PrivateApi")
    private static Context application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
