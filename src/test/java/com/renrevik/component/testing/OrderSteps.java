package com.renrevik.component.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.renrevik.backend.PaidOrders;
import com.renrevik.component.R;

import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Steps shared by the tests of buying, orders and addresses: the order screens, the address form, the backend's orders. */
public final class OrderSteps {
    private OrderSteps() {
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

    /** The text of the TextView with this id in the screen. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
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
        AppStart.tapInDialog(app, "确定");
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

    /** Buys the goods and leaves the pay page without paying. */
    public static void buyWithoutPaying(AppDriver app, String goodCode) {
        Activity goods = DetailPages.openGoods(app, goodCode);
        app.click(goods.findViewById(R.id.tv_buy_now));
        Activity confirm = next(app);
        app.click(confirm.findViewById(R.id.tv_confirm_order));
        Activity pay = next(app);
        app.click(pay.findViewById(R.id.img_back));
        app.click(goods.findViewById(R.id.img_back));
    }

    /** Buys the goods through the app; then test code (no payment is made here) marks the order paid, in this status. */
    public static void buyPaid(AppDriver app, String phone, String goodCode, int status) {
        buyWithoutPaying(app, goodCode);
        PaidOrders.markPaid(Backend.get(), phone, goodCode, status);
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
}
