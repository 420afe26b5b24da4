package com.renrevik.component.jobs.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrevik.component.AppApplication;
import com.renrevik.component.R;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.app.UpdateManager;
import com.renrevik.component.bean.CheckBean;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.AppStart;
import com.renrevik.component.testing.PhoneSteps;
import com.renrevik.component.view.NumberProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The update check at start (app/check), its dialog, "don't show again" per version, and the download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void newProcess() {
        // The check runs once per process; each test is a fresh start of the app.
        AppApplication.has_show_update = false;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * From the start (first run: consent, guide, the city the home page asks for): the home page's check finds a
     * newer version and offers it; the user updates, allows storage,
     * and the file the backend serves is downloaded with progress; the optional dialog closes and the install is
     * announced.
     */
    @Test
    public void optionalUpdateIsOfferedAtStartAndDownloaded() throws Exception {
        AppDriver app = new AppDriver();
        MainActivityNew main = PhoneSteps.startMain(app);
        AppStart.chooseCityOnFirstRun(app, "苏州");
        Dialog dialog = offered(app);
        assertEquals("发现新版本", text(dialog, R.id.pop_update_dialog_title));
        assertTrue(text(dialog, R.id.pop_update_dialog_content).contains("修复已知问题"));
        assertEquals("以后再说", text(dialog, R.id.pop_update_dialog_cancel));
        assertTrue(PhoneSteps.shown(dialog.findViewById(R.id.show_next_time_layout)));

        PhoneSteps.answerPermissions(app, main, true); // the home page's phone-state question, open since the start
        app.click(dialog.findViewById(R.id.pop_update_dialog_update));
        assertArrayEquals(STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        PhoneSteps.answerPermissions(app, main, true);
        NumberProgressBar progress = dialog.findViewById(R.id.progress_bar_download);
        assertTrue(PhoneSteps.shown(progress));
        assertEquals("正在下载更新…", text(dialog, R.id.pop_update_dialog_title));
        app.waitUntil("the download", () -> !dialog.isShowing());

        assertEquals(100, progressOf(progress));
        File apk = new File(main.getExternalFilesDir(null), "DownLoad/apk/app-update.apk");
        assertTrue(apk.exists());
        assertArrayEquals(served(AppApplication.getInstance().getUpdateInfo().getUrl()), Files.readAllBytes(apk.toPath()));
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification installing = shadowOf(manager).getNotification(0);
        assertEquals("新版本正在更新...", shadowOf(installing).getContentText().toString());
        assertTrue(installing.getChannelId() != null && manager.getNotificationChannel(installing.getChannelId()) != null);
    }

    /** Storage refused: the app says so and downloads nothing. */
    @Test
    public void refusedStorageDownloadsNothing() {
        AppDriver app = new AppDriver();
        MainActivityNew main = PhoneSteps.startMain(app);
        AppStart.chooseCityOnFirstRun(app, "苏州");
        Dialog dialog = offered(app);
        PhoneSteps.answerPermissions(app, main, false);
        app.click(dialog.findViewById(R.id.pop_update_dialog_update));
        PhoneSteps.answerPermissions(app, main, false);
        assertEquals("请开启外部存储权限后重试", AppStart.toast());
        assertFalse(PhoneSteps.shown(dialog.findViewById(R.id.progress_bar_download)));
        assertFalse(new File(main.getExternalFilesDir(null), "DownLoad/apk/app-update.apk").exists());
    }

    /** "Don't show again" holds for the version it was ticked on: the next start offers nothing, a newer version is offered. */
    @Test
    public void dontShowAgainHoldsForThatVersionOnly() {
        AppDriver app = new AppDriver();
        PhoneSteps.startMain(app);
        AppStart.chooseCityOnFirstRun(app, "苏州");
        Dialog dialog = offered(app);
        app.click(dialog.findViewById(R.id.show_next_time_layout));
        app.click(dialog.findViewById(R.id.pop_update_dialog_cancel));
        assertFalse(dialog.isShowing());

        // The next start of the app (a new process): it checks again.
        AppApplication.has_show_update = false;
        AppApplication.getInstance().setUpdateInfo(null);
        app.launch();
        app.idleFor(300);
        MainActivityNew main = PhoneSteps.mainKept(app).get();
        app.waitUntil("the version check", () -> AppApplication.getInstance().getUpdateInfo() != null);
        app.settle();
        assertNull("offered again", updateDialog());

        UpdateManager.versionHandler(main, main, version(1000, false, "x"));
        assertNotNull("a newer version was not offered", updateDialog());
    }

    /** A forced update has no way around it: no "don't show again", the other button quits, the dialog cannot be cancelled. */
    @Test
    public void forcedUpdateCannotBeSkipped() {
        AppDriver app = new AppDriver();
        MainActivityNew main = PhoneSteps.startMain(app);
        ShadowDialog.reset();
        UpdateManager.versionHandler(main, main, version(1000, true, base() + "static/app-update.apk"));
        Dialog dialog = updateDialog();
        assertFalse(PhoneSteps.shown(dialog.findViewById(R.id.show_next_time_layout)));
        assertEquals("退出应用", text(dialog, R.id.pop_update_dialog_cancel));
        assertFalse(shadowOf(dialog).isCancelable());
    }

    /** A failed download says so and offers to try again. */
    @Test
    public void failedDownloadOffersRetry() {
        AppDriver app = new AppDriver();
        MainActivityNew main = PhoneSteps.startMain(app);
        shadowOf(AppDriver.app()).grantPermissions(STORAGE);
        ShadowDialog.reset();
        UpdateManager.versionHandler(main, main, version(1000, false, base() + "files/no-such-update.apk"));
        Dialog dialog = updateDialog();
        app.click(dialog.findViewById(R.id.pop_update_dialog_update));
        app.waitUntil("the failure", () -> PhoneSteps.shown(dialog.findViewById(R.id.pop_update_dialog_again)));
        assertEquals("下载更新文件失败", AppStart.toast());

        int told = ShadowToast.shownToastCount();
        app.click(dialog.findViewById(R.id.pop_update_dialog_again));
        app.waitUntil("the second attempt to fail", () -> ShadowToast.shownToastCount() > told
                && PhoneSteps.shown(dialog.findViewById(R.id.pop_update_dialog_again)));
        assertTrue(dialog.isShowing());
    }

    /** Waits for the start's version check to offer the update. */
    private static Dialog offered(AppDriver app) {
        app.waitUntil("the update offer", () -> updateDialog() != null);
        return updateDialog();
    }

    /** The update dialog on show, or null. */
    private static Dialog updateDialog() {
        return AppStart.dialogWith(R.id.pop_update_dialog_update);
    }

    private static CheckBean.ContentDTO version(int code, boolean force, String url) {
        return new Gson().fromJson("{\"versionCode\":" + code + ",\"isForce\":" + force + ",\"url\":\"" + url
                + "\",\"updateContent\":\"新版本\"}", CheckBean.ContentDTO.class);
    }

    private static String base() {
        return System.getProperty("renrevik.baseUrl");
    }

    private static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** What the bar draws (it has no getter). */
    private static int progressOf(NumberProgressBar bar) throws Exception {
        java.lang.reflect.Field f = NumberProgressBar.class.getDeclaredField("progress");
        f.setAccessible(true);
        return f.getInt(bar);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
