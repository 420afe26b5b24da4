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
import com.renrevik.component.view.CustomizeTabLayout;

import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start as a user meets it (launch, home and login jobs): the first run through the consent and guide
 * screens and the city choice the home page asks for, or a returning user who agreed before and has a city; the
 * main screen's tabs; the dialogs and toasts the app shows on the way.
 */
public final class AppStart {
    private AppStart() {
    }

    /** First run from the launcher: agrees to the privacy terms; returns the screen the app opens next (the guide). */
    public static Activity agreeToTerms(AppDriver app) {
        app.launch();
        app.idleFor(300);
        Dialog consent = app.latestDialog();
        assertTrue("consent dialog", consent != null && consent.isShowing());
        app.click(consent.findViewById(R.id.tv_agree));
        return app.follow();
    }

    /** First run: agrees to the privacy terms, skips the guide; returns the main screen. */
    public static MainActivityNew firstRun(AppDriver app) {
        Activity screen = agreeToTerms(app);
        if (!(screen instanceof MainActivityNew)) {
            app.click(screen.findViewById(R.id.ignore));
            screen = app.follow();
        }
        return (MainActivityNew) screen;
    }

    /** The first run to the main screen, with the replies its start waits for settled. */
    public static MainActivityNew startMain(AppDriver app) {
        MainActivityNew main = firstRun(app);
        app.settle();
        return main;
    }

    /** The first run to the main screen, then SMS login with the phone. */
    public static MainActivityNew startLoggedIn(AppDriver app, String phone) {
        MainActivityNew main = startMain(app);
        Session.loginWithSms(app, phone);
        return main;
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
        Session.logInOn(app, app.follow(), phone);
    }

    /** Taps the bottom tab at index (0 home … last me) and lets the tab load. */
    public static void tapTab(AppDriver app, MainActivityNew main, int index) {
        CustomizeTabLayout tabs = main.findViewById(R.id.ctl_main);
        app.click(tabs.getChildAt(index));
        app.settle();
    }

    /** Taps the last bottom tab (me). */
    public static void tapMeTab(AppDriver app, MainActivityNew main) {
        CustomizeTabLayout tabs = main.findViewById(R.id.ctl_main);
        tapTab(app, main, tabs.getChildCount() - 1);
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

    /**
     * First run's home page (no location is granted here): the location dialog → 手动选择城市 → picks the city by
     * name in the city picker; the home page then loads (and checks for an update).
     */
    public static void chooseCityOnFirstRun(AppDriver app, String cityName) {
        app.settle();
        app.waitUntil("the location dialog", () -> dialogWith(R.id.tv_do_select_city) != null);
        app.click(dialogWith(R.id.tv_do_select_city).findViewById(R.id.tv_do_select_city));
        pickCity(app, cityName);
    }

    /** Picks a city in the city picker on screen and lets the pages reload. */
    public static void pickCity(AppDriver app, String cityName) {
        app.waitUntil("city picker", () -> dialogShowing("热门城市") != null);
        Dialog picker = dialogShowing("热门城市");
        View city = AppDriver.findText(picker.getWindow().getDecorView(), cityName);
        assertNotNull(cityName + " in the city picker", city);
        app.click(city);
        app.settle();
    }

    /** The dialog shown last, which must be on screen. */
    private static Dialog shownDialog(AppDriver app) {
        Dialog dialog = app.latestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog is showing");
        }
        return dialog;
    }

    /** Agrees in the shown confirmation dialog (CommonDialog) and lets the replies come back. */
    public static void agree(AppDriver app) {
        app.click(shownDialog(app).findViewById(R.id.tv_sure));
        app.settle();
    }

    /** Taps the button with this text in the dialog shown last. */
    public static void tapInDialog(AppDriver app, String text) {
        app.click(AppDriver.viewWithText(shownDialog(app).getWindow().getDecorView(), text));
    }

    /** The text of the latest toast (the app's toasts carry their text in a styled view), or null. */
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

    /** Waits until the toast shown last has this text. */
    public static void waitForToast(AppDriver app, String text) {
        try {
            app.waitUntil("toast " + text, () -> text.equals(toast()));
        } catch (AssertionError e) {
            throw new AssertionError("the last toast is \"" + toast() + "\", not \"" + text + "\"");
        }
    }
}
