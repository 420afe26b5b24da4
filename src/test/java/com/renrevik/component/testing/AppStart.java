package com.renrevik.component.testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrevik.component.R;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.utils.SpUtils;

import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start as a user meets it (launch, home and login jobs): the first run through the consent and guide
 * screens and the city choice the home page asks for, or a returning user who agreed before and has a city.
 */
public final class AppStart {
    private AppStart() {
    }

    /** First run: agrees to the privacy terms, skips the guide; returns the main screen. */
    public static MainActivityNew firstRun(AppDriver app) {
        app.launch();
        app.idleFor(300);
        Dialog consent = app.latestDialog();
        assertTrue("consent dialog", consent != null && consent.isShowing());
        app.click(consent.findViewById(R.id.tv_agree));
        Activity guide = app.follow();
        app.click(guide.findViewById(R.id.ignore));
        return (MainActivityNew) app.follow();
    }

    /** A user who agreed on an earlier run and chose a city: the launcher goes straight to the main screen. */
    public static MainActivityNew returning(AppDriver app, String cityCode, String cityName) {
        SpUtils.setBoolean("is_first", false);
        SpUtils.setBoolean("is_update_first_v2", false);
        SpUtils.setInt("guide_id", 1);
        SpUtils.setString("look_cityId", cityCode);
        SpUtils.setString("look_cityName", cityName);
        SpUtils.setString("cityId", cityCode);
        SpUtils.setString("cityName", cityName);
        app.launch();
        app.idleFor(300);
        return (MainActivityNew) app.follow();
    }

    /** Logs in from the main screen the way a user is asked to: the messages tab, then the SMS login screens. */
    public static void logIn(AppDriver app, MainActivityNew main, String phone) {
        app.click(((ViewGroup) main.findViewById(R.id.ctl_main)).getChildAt(3));
        Activity login = app.follow();
        ((android.widget.EditText) login.findViewById(R.id.login_phone)).setText(phone);
        app.click(login.findViewById(R.id.img_cb_login_protocol));
        app.click(login.findViewById(R.id.btn_get_code));
        Activity next = app.follow();
        ((android.widget.EditText) next.findViewById(R.id.login_code)).setText(Backend.get().lastSmsCode(phone));
        app.click(next.findViewById(R.id.btn_login));
        app.waitUntil("login", com.renrevik.component.utils.Utils::isLogin);
        app.settle();
    }

    /** The dialog on screen that holds a view with this id, or null. */
    public static Dialog dialogWith(int viewId) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) {
                found = d;
            }
        }
        return found;
    }

    /** The dialog on screen whose text contains the words, or null. */
    public static Dialog dialogShowing(String words) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppDriver.textOf(d.getWindow().getDecorView()).contains(words)) {
                found = d;
            }
        }
        return found;
    }

    /** First run's home page: the location dialog → 手动选择城市 → picks the city by name in the city picker. */
    public static void chooseCityOnFirstRun(AppDriver app, String cityName) {
        app.settle();
        Dialog ask = dialogWith(R.id.tv_do_select_city);
        assertNotNull("location dialog", ask);
        app.click(ask.findViewById(R.id.tv_do_select_city));
        pickCity(app, cityName);
    }

    /** Picks a city in the city picker on screen and lets the pages reload. */
    public static void pickCity(AppDriver app, String cityName) {
        app.waitUntil("city picker", () -> dialogShowing("热门城市") != null);
        Dialog picker = dialogShowing("热门城市");
        View city = findText(picker.getWindow().getDecorView(), cityName);
        assertNotNull(cityName + " in the city picker", city);
        app.click(city);
        app.settle();
    }

    /** Taps the row or cell of a list or grid on screen that shows this text. */
    public static void tapItem(AppDriver app, android.widget.AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (AppDriver.textOf(child).contains(text)) {
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getAdapter().getItemId(position));
                app.idle();
                return;
            }
        }
        throw new AssertionError("no item shows " + text + " in " + AppDriver.textOf(list));
    }

    /** Taps the row of a RecyclerView on screen that shows this text. */
    public static void tapRow(AppDriver app, ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.textOf(list.getChildAt(i)).contains(text)) {
                app.click(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + AppDriver.textOf(list));
    }

    /** The text of the latest toast (the app's toasts carry their text in a styled view). */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        if (t.getView() != null && t.getView().findViewById(android.R.id.message) instanceof TextView) {
            return ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The first visible view under root whose text is exactly this, or null. */
    public static View findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
