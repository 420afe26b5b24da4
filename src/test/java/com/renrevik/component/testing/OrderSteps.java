package com.renrevik.component.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.renrevik.component.R;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.view.CustomizeTabLayout;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Steps shared by the tests of buying, orders and addresses (issue 12). */
public final class OrderSteps {
    private OrderSteps() {
    }

    /** The app's start as a first-run user (consent agreed, guide skipped), then SMS login with the phone. */
    public static MainActivityNew startLoggedIn(AppDriver app, String phone) {
        MainActivityNew main = startMain(app);
        Session.loginWithSms(app, phone);
        return main;
    }

    /** The app's start as a first-run user: consent agreed, guide skipped, main screen. */
    public static MainActivityNew startMain(AppDriver app) {
        Activity screen = app.launch();
        app.idleFor(300);
        Dialog consent = app.latestDialog();
        if (consent != null && consent.isShowing()) {
            app.click(consent.findViewById(R.id.tv_agree));
        }
        screen = app.follow();
        if (!(screen instanceof MainActivityNew)) {
            app.click(screen.findViewById(R.id.ignore));
            screen = app.follow();
        }
        app.settle();
        return (MainActivityNew) screen;
    }

    /** Taps the last bottom tab (me). */
    public static void tapMeTab(AppDriver app, MainActivityNew main) {
        CustomizeTabLayout tabs = main.findViewById(R.id.ctl_main);
        app.click(tabs.getChildAt(tabs.getChildCount() - 1));
        app.settle();
    }

    /** The order list of the tab the order screen shows now. */
    public static RecyclerView currentOrderList(Activity orders) {
        ViewPager pager = orders.findViewById(R.id.vp_order);
        Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return tab.requireView().findViewById(R.id.rv_order);
    }

    /** Taps the order screen's tab with this title. */
    public static void tapOrderTab(AppDriver app, Activity orders, String title) {
        TabLayout tabs = orders.findViewById(R.id.tl_order);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                app.click(tabs.getTabAt(i).view);
                app.settle();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** Lays out the list so that its rows exist and returns the row that shows the text. */
    public static View rowWithText(AppDriver app, RecyclerView list, String text) {
        View[] row = new View[1];
        app.waitUntil("a row showing " + text, () -> {
            row[0] = null;
            layout(list);
            for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
                if (AppDriver.textOf(list.getChildAt(i)).contains(text)) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** The rows the list shows now (after a layout), as text. */
    public static String listText(RecyclerView list) {
        layout(list);
        return list.getVisibility() == View.VISIBLE ? AppDriver.textOf(list) : "";
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
    }

    /** The first visible view under root whose text is exactly text (fails when there is none). */
    public static View viewWithText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows \"" + text + "\" in:\n" + AppDriver.textOf(root));
        }
        return v;
    }

    private static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the button with this text in the dialog shown last. */
    public static void tapInDialog(AppDriver app, String text) {
        Dialog dialog = app.latestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog is showing");
        }
        app.click(viewWithText(dialog.getWindow().getDecorView(), text));
    }

    /** The text of the TextView with this id in the screen. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the goods detail page of a goods code the way the app's goods lists open it. */
    public static Activity openGoods(AppDriver app, String goodCode) {
        ARouter.getInstance().build("/qddapp/convertional/goodsDetail").withString("goodCode", goodCode).navigation();
        return next(app);
    }

    /**
     * Fills the address form: name, phone, region (江苏省 苏州市 and the district at this position of the
     * picker's third wheel) and the detailed address.
     */
    public static void fillAddress(AppDriver app, Activity form, String name, String phone, int district, String detail) {
        ((EditText) form.findViewById(R.id.et_receiving_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_receiving_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_receiving_address)).setText(detail);
        app.click(form.findViewById(R.id.tv_receiving_location));
        Dialog picker = app.latestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collectWheels(picker.getWindow().getDecorView(), wheels);
        wheels.get(2).setValue(district);
        tapInDialog(app, "确定");
    }

    private static void collectWheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectWheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Hands the result the finished screen set back to the screen that started it for a result. */
    public static void returnResult(AppDriver app, Activity caller, Activity finished) {
        ShadowActivity s = shadowOf(finished);
        app.waitUntil(finished.getClass().getSimpleName() + " to finish", finished::isFinishing);
        shadowOf(caller).receiveResult(finished.getIntent(), s.getResultCode(), s.getResultIntent());
        app.settle();
    }

    /**
     * Tells ActivityManager that this screen is in front: on a phone the app's task reports its top activity,
     * Robolectric keeps no task list of its own.
     */
    public static void inFront(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    /** The text of the toast shown last (the app's own toasts carry their text in a styled view), or null. */
    public static String lastToast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        TextView message = t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the toast shown last has this text. */
    public static void waitForToast(AppDriver app, String text) {
        try {
            app.waitUntil("toast " + text, () -> text.equals(lastToast()));
        } catch (AssertionError e) {
            throw new AssertionError("the last toast is \"" + lastToast() + "\", not \"" + text + "\"");
        }
    }

    /** The newest order of the user for this goods code (fails when there is none). */
    public static JsonObject order(String phone, String goodCode) {
        List<JsonObject> orders = Backend.get().state().orders(phone);
        for (JsonObject o : orders) {
            if (o.has("goodCode") && goodCode.equals(o.get("goodCode").getAsString())) {
                return o;
            }
        }
        throw new AssertionError("no order of " + goodCode + " for " + phone);
    }

    public static int status(JsonObject order) {
        return order.get("orderStatus").getAsInt();
    }

    /** The next activity the app started, started, with the backend replies it waits for settled. */
    public static Activity next(AppDriver app) {
        Activity a = app.follow();
        app.settle();
        return a;
    }

    /** The intent of the next activity the app asked for, without starting it (fails when there is none). */
    public static Intent nextIntent(AppDriver app) {
        Intent[] next = new Intent[1];
        app.waitUntil("an activity to be started", () -> (next[0] = app.nextStartedIntent()) != null);
        return next[0];
    }
}
