package com.renrevik.component;

import android.app.Activity;
import android.app.Dialog;

import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The app's start, as the README's start command runs it: the manifest's launcher under Robolectric with the
 * backend replacement running; agrees to the privacy terms the way a user taps them, prints each screen
 * reached and saves a screenshot of the last one. On a first run the home page waits for a city (its location
 * dialog, as no location is granted here): the run picks the first hot city the way a user does, so the
 * screenshot shows the home page loaded. (Named so that a plain `mvn test` skips it.)
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        Activity screen = app.launch();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        app.idleFor(300);
        Dialog consent = app.latestDialog();
        if (consent != null && consent.isShowing()) {
            System.out.println("dialog: " + AppDriver.textOf(consent.getWindow().getDecorView()).split("\n")[0]);
            app.click(consent.findViewById(R.id.tv_agree));
        }
        screen = app.follow();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        if (!(screen instanceof com.renrevik.component.activity.MainActivityNew)) {
            app.click(screen.findViewById(R.id.ignore));
            screen = app.follow();
            System.out.println("screen: " + screen.getClass().getSimpleName());
        }
        app.settle();
        Dialog city = AppStart.dialogWith(R.id.tv_do_select_city);
        if (city != null) {
            System.out.println("dialog: " + AppDriver.textOf(city.getWindow().getDecorView()).split("\n")[0]);
            app.click(city.findViewById(R.id.tv_do_select_city));
            app.waitUntil("city picker", () -> AppStart.dialogShowing("热门城市") != null);
            Dialog picker = AppStart.dialogShowing("热门城市");
            String[] lines = AppDriver.textOf(picker.getWindow().getDecorView()).split("\n");
            String first = java.util.Arrays.asList(lines).get(java.util.Arrays.asList(lines).indexOf("热门城市") + 1);
            System.out.println("city: " + first);
            AppStart.pickCity(app, first);
            for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (d.isShowing()) {
                    System.out.println("dialog: " + AppDriver.textOf(d.getWindow().getDecorView()).split("\n")[0]);
                }
            }
        }
        File png = AppDriver.screenshot(screen, "launch");
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
