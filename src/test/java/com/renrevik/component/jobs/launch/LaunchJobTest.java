/*
 * Covers starting from the launcher: the consent dialog on the splash screen, the guide, and the
 * main screen. It also covers a returning user who skips consent and guide, refusing consent, a
 * merchant detail route gated by a backend switch, and recreation from saved state. The backend's
 * recorded events are counted before and after an action, so events left by earlier tests do not
 * disturb the checks. The login switch turned on by one test is turned off after each test.
 */
package com.renrevik.component.jobs.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.renrevik.backend.BackendServer;
import com.renrevik.component.R;
import com.renrevik.component.activity.GuideActivity;
import com.renrevik.component.activity.LoginActivity;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.activity.SplashActivity;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.AppStart;
import com.renrevik.component.testing.Backend;
import com.renrevik.component.utils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

/** The start from the launcher — consent, guide, main; a returning user; refusing; a gated detail route. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobTest {
    private final AppDriver app = new AppDriver();
    private final BackendServer backend = Backend.get();

    @After
    public void switchOff() {
        backend.setConfig("AppMerchantDetailHasLoginSwitch", "false");
    }

    /**
     * Counts the backend's recorded events of one type. Events without an eventType field are
     * skipped instead of failing.
     */
    private long events(String type) {
        return backend.state().events().stream()
                .filter(e -> e.has("eventType") && type.equals(e.get("eventType").getAsString())).count();
    }

    @Test
    public void firstRunAgreesToTermsSeesGuideAndReachesMainWithStartUpCallsMade() {
        // Baselines are taken before launch, so the wait below needs new events of all three
        // kinds.
        long starts = events("StartApp"), logins = events("AddUserLogin"), pushes = events("RegPush");
        Activity splash = app.launch();
        app.idleFor(300);
        Dialog consent = app.latestDialog();
        assertTrue(consent.isShowing());
        assertTrue(AppDriver.textOf(consent.getWindow().getDecorView()).contains("服务协议和隐私政策"));

        app.click(consent.findViewById(R.id.tv_agree));
        Activity guide = app.follow();
        assertTrue(guide instanceof GuideActivity);
        // The splash screen finishes once the guide has started.
        assertTrue(splash.isFinishing());
        app.click(guide.findViewById(R.id.ignore));
        MainActivityNew main = (MainActivityNew) app.follow();
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        assertTrue(AppDriver.textOf(main.findViewById(R.id.ctl_main)).contains("首页"));

        // Start-up completes only when all three events grew and the customer-service IM id has
        // been stored.
        app.waitUntil("start-up calls", () -> events("StartApp") > starts && events("AddUserLogin") > logins
                && events("RegPush") > pushes && !SpUtils.getString("customerEaseImId").isEmpty());
        // The default of true means a missing key counts as a first run, so false proves the value
        // was written.
        assertFalse(SpUtils.getBoolean("is_first", true));
        assertEquals("cs_platform", SpUtils.getString("customerEaseImId"));
    }

    @Test
    public void returningUserGoesStraightToMain() {
        // These three saved values mark a returning user, so launch skips both the consent dialog
        // and the guide.
        SpUtils.setBoolean("is_first", false);
        SpUtils.setBoolean("is_update_first_v2", false);
        SpUtils.setInt("guide_id", 1);
        app.launch();
        app.idleFor(300);
        assertNull("no consent dialog", AppStart.dialogWith(R.id.tv_agree));
        Activity next = app.follow();
        assertTrue(next instanceof MainActivityNew);
    }

    @Test
    public void refusingTheTermsLeavesTheApp() {
        app.launch();
        app.idleFor(300);
        // The baseline is taken after launch, so the last check proves that refusing itself adds
        // no StartApp event.
        long starts = events("StartApp");
        Dialog consent = app.latestDialog();

        app.click(consent.findViewById(R.id.tv_no_agree));
        app.settle();

        assertFalse(consent.isShowing());
        // Refusing kills the app's own process instead of merely closing the screen.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull("nothing opened", app.nextStartedIntent());
        assertTrue("still a first run", SpUtils.getBoolean("is_first", true));
        assertEquals(starts, events("StartApp"));
    }

    @Test
    public void detailRouteNeedsLoginWhenTheSwitchIsOn() {
        backend.setConfig("AppMerchantDetailHasLoginSwitch", "true");
        MainActivityNew main = AppStart.returning(app, "320500", "苏州");
        // The switch comes from the backend config, so the test waits until the app has saved it
        // before tapping.
        app.waitUntil("config", () -> SpUtils.getBoolean("AppMerchantDetailHasLoginSwitch"));
        ViewGroup feed = main.findViewById(R.id.rv_like);
        // A one-element array holds the card because a lambda cannot assign a local variable.
        View[] card = new View[1];
        app.waitUntil("goods feed", () -> (card[0] = goodsCard(feed)) != null);

        app.click(card[0]);

        Activity next = app.follow();
        assertTrue("login instead of goods detail: " + next, next instanceof LoginActivity);
    }

    /** A screen the system recreates with its saved state (after its process was killed) restarts the app from its start. */
    @Test
    public void aScreenRecreatedWithSavedStateRestartsTheApp() {
        AppStart.returning(app, "320500", "苏州");
        app.settle();
        // A non-null saved Bundle makes this second main screen look recreated by the system.
        ActivityController<MainActivityNew> again = Robolectric.buildActivity(MainActivityNew.class).setup(new Bundle());
        Intent next;
        // Drains started intents until one targets the splash screen or none remain. The loop body
        // is intentionally empty.
        while ((next = app.nextStartedIntent()) != null && !SplashActivity.class.getName().equals(next.getComponent().getClassName())) {
        }
        assertTrue("the splash screen started again", next != null);
        assertTrue(again.get().isFinishing());
        // Drives the recreated screen through the rest of its lifecycle so it does not stay alive
        // after the test.
        again.pause().stop().destroy();
    }

    /**
     * Returns the first laid-out row holding a goods name view. The banner row has none, and null
     * means no goods row exists yet, which the caller's wait retries.
     */
    private static View goodsCard(ViewGroup feed) {
        for (int i = 0; i < feed.getChildCount(); i++) {
            if (feed.getChildAt(i).findViewById(R.id.tv_home_goods_name_item) != null) {
                return feed.getChildAt(i);
            }
        }
        return null;
    }
}
