package com.renrevik.component.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import cn.droidlover.xdroidmvp.AppActivityManager;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.renrevik.component.R;
import com.renrevik.component.activity.LoginActivity;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.point.EventTrackLogList;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.CustomizeTabLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps shared by the tests of the me tab, push and links, sharing, update and event tracking (issue 15). */
public final class Issue15Steps {
    private Issue15Steps() {
    }

    /** The app's start as a first-run user: launcher, consent agreed, guide skipped, main screen. */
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
        destroyFinished();
        return (MainActivityNew) screen;
    }

    /**
     * Like startMain, but the main screen is built here and its controller handed back, so that a test can pause it
     * while another screen is in front and resume it when the user comes back (the system does that on a phone).
     */
    public static ActivityController<MainActivityNew> startMainKept(AppDriver app) {
        Activity screen = app.launch();
        app.idleFor(300);
        Dialog consent = app.latestDialog();
        if (consent != null && consent.isShowing()) {
            app.click(consent.findViewById(R.id.tv_agree));
        }
        screen = app.follow();
        if (!(screen instanceof MainActivityNew)) {
            app.click(screen.findViewById(R.id.ignore));
        }
        return mainKept(app);
    }

    /** Builds the main screen the app asked for (the next started activity) and keeps its controller. */
    public static ActivityController<MainActivityNew> mainKept(AppDriver app) {
        Intent[] next = new Intent[1];
        app.waitUntil("the main screen to be started", () -> (next[0] = app.nextStartedIntent()) != null);
        assertEquals(MainActivityNew.class.getName(), next[0].getComponent().getClassName());
        ActivityController<MainActivityNew> main = Robolectric.buildActivity(MainActivityNew.class, next[0]).setup();
        app.settle();
        destroyFinished();
        return main;
    }

    /** Waits for the app to start a screen and builds it here, handing back its controller (to pause or finish it later). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> startKept(AppDriver app, Class<T> expected) {
        Intent intent = nextStarted(app);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(expected, intent).setup();
        app.settle();
        return screen;
    }

    /**
     * A first run's home page waits for a city (no location is granted here): the user takes "choose a city" in its
     * location dialog and picks the city in the picker; the home page then loads (and checks for an update).
     */
    public static void chooseCity(AppDriver app, String cityName) {
        app.waitUntil("the location dialog", () -> dialogWith(R.id.tv_do_select_city) != null);
        app.click(dialogWith(R.id.tv_do_select_city).findViewById(R.id.tv_do_select_city));
        app.waitUntil("the city picker", () -> dialogWith("热门城市") != null);
        app.click(withText(dialogWith("热门城市").getWindow().getDecorView(), cityName));
        app.settle();
    }

    /** The dialog on show that holds a view with the id, or null. */
    public static Dialog dialogWith(int viewId) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) {
                found = d;
            }
        }
        return found;
    }

    /** The dialog on show whose text holds the words, or null. */
    public static Dialog dialogWith(String words) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppDriver.textOf(d.getWindow().getDecorView()).contains(words)) {
                found = d;
            }
        }
        return found;
    }

    /** Taps the last bottom tab (me). */
    public static void tapMeTab(AppDriver app, MainActivityNew main) {
        CustomizeTabLayout tabs = main.findViewById(R.id.ctl_main);
        app.click(tabs.getChildAt(tabs.getChildCount() - 1));
        app.settle();
    }

    /** On the login screen the app opened: types the phone, ticks the terms, asks for a code, types it, logs in. */
    public static void logInOn(AppDriver app, Activity login, String phone) {
        assertTrue("login screen expected, got " + login, login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        app.click(login.findViewById(R.id.img_cb_login_protocol));
        app.click(login.findViewById(R.id.btn_get_code));
        Activity next = app.follow();
        ((EditText) next.findViewById(R.id.login_code)).setText(Backend.get().lastSmsCode(phone));
        app.click(next.findViewById(R.id.btn_login));
        app.waitUntil("login", Utils::isLogin);
        app.settle();
        destroyFinished();
    }

    /** Logs in through the SMS login screens (Session), then lets the system destroy the finished login screens. */
    public static void logIn(AppDriver app, String phone) {
        Session.loginWithSms(app, phone);
        destroyFinished();
    }

    /**
     * The system destroys a screen some time after it finishes; Robolectric does not. Screens that find "the current
     * screen" through the app's activity stack (permission requests, for one) need the finished ones gone.
     */
    public static void destroyFinished() {
        Activity top;
        while ((top = AppActivityManager.getAppManager().currentActivity()) != null && top.isFinishing()) {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(top);
        }
    }

    /** The text of the latest toast, plain or drawn in the app's toast style. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null) {
            return text;
        }
        TextView message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The fragment of the given class in the activity. */
    public static <T extends Fragment> T fragment(Activity activity, Class<T> cls) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " in " + activity);
    }

    /** Asserts that the intent opens the screen the route names (the route's class, as ARouter resolves it). */
    public static void assertRoute(String path, Intent intent) {
        assertNotNull("no screen started for " + path, intent);
        Postcard postcard = ARouter.getInstance().build(path);
        LogisticsCenter.completion(postcard);
        assertEquals(path, postcard.getDestination().getName(), intent.getComponent().getClassName());
    }

    public static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    /** Waits for the app to start a screen (ARouter may start it from its interceptor thread) and hands back its intent. */
    public static Intent nextStarted(AppDriver app) {
        Intent[] next = new Intent[1];
        app.waitUntil("a screen to be started", () -> (next[0] = app.nextStartedIntent()) != null);
        return next[0];
    }

    /** The first visible view under root whose text is exactly text, or null. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** A field of a tracking record (EventView, EventClick ...) as it is uploaded. */
    public static String field(Object event, String name) {
        JsonElement e = new Gson().toJsonTree(event).getAsJsonObject().get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Clicks with the id waiting in the app's event store. */
    public static int clicks(String clickId) {
        int n = 0;
        for (EventTrackLogList e : PointDao.getInstance(AppDriver.app()).getAllPointClickNum()) {
            if (clickId.equals(field(e.getEventClick(), "clickId"))) {
                n++;
            }
        }
        return n;
    }
}
