package com.renrevik.component;

import android.app.Activity;
import android.app.Dialog;

import com.renrevik.component.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The app's start, as the README's start command runs it: the manifest's launcher under Robolectric with the
 * backend replacement running; agrees to the privacy terms the way a user taps them, prints each screen
 * reached and saves a screenshot of the last one. (Named so that a plain `mvn test` skips it.)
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
        File png = AppDriver.screenshot(screen, "launch");
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
