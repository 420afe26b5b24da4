package com.renrevik.component.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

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

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * The app's screens run the way a phone's system runs them, for the tests of the me tab, push and links, sharing,
 * update and event tracking: finished screens are destroyed, and a screen can be built here and kept (its controller
 * handed back) to be paused while another is in front and resumed when the user comes back. With what those tests
 * read: the screen a route names, whether a view shows, the click records waiting for upload.
 */
public final class PhoneSteps {
    private PhoneSteps() {
    }

    /** The first run to the main screen (AppStart.startMain), then the system destroys the finished start screens. */
    public static MainActivityNew startMain(AppDriver app) {
        MainActivityNew main = AppStart.startMain(app);
        destroyFinished();
        return main;
    }

    /**
     * Like startMain, but the main screen is built here and its controller handed back, so that a test can pause it
     * while another screen is in front and resume it when the user comes back (the system does that on a phone).
     */
    public static ActivityController<MainActivityNew> startMainKept(AppDriver app) {
        Activity screen = AppStart.agreeToTerms(app);
        if (!(screen instanceof MainActivityNew)) {
            app.click(screen.findViewById(R.id.ignore));
        }
        return mainKept(app);
    }

    /** Builds the main screen the app asked for (the next started activity) and keeps its controller. */
    public static ActivityController<MainActivityNew> mainKept(AppDriver app) {
        ActivityController<MainActivityNew> main = startKept(app, MainActivityNew.class);
        destroyFinished();
        return main;
    }

    /** Waits for the app to start a screen and builds it here, handing back its controller (to pause or finish it later). */
    public static <T extends Activity> ActivityController<T> startKept(AppDriver app, Class<T> expected) {
        Intent intent = app.awaitStartedIntent();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(expected, intent).setup();
        app.settle();
        return screen;
    }

    /** On the login screen the app opened: logs in through it (Session.logInOn), then the finished login screens go. */
    public static void logInOn(AppDriver app, Activity login, String phone) {
        assertTrue("login screen expected, got " + login, login instanceof LoginActivity);
        Session.logInOn(app, login, phone);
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

    /**
     * Answers the permission question the screen has open (Android's own dialog) as the user does, all allowed or all
     * refused; the answer comes back as the system's result, which also lets the screen ask again.
     */
    public static void answerPermissions(AppDriver app, Activity screen, boolean allow) {
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(AppDriver.app()).grantPermissions(asked);
        }
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(screen).receiveResult(screen.getPackageManager().buildRequestPermissionsIntent(asked), Activity.RESULT_OK, answer);
        app.idle();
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
