/*
 * Robolectric tests of the share sheet opened from the me tab and of the QR poster it can
 * generate. Each test builds its own AppDriver, starts the main screen and logs in its own phone
 * number before opening the sheet through a common helper. The poster tests answer the storage
 * request by calling onRequestPermissionsResult directly, with either all grants or all denials,
 * and then inspect the shadow content resolver's insert statements. The granted case first
 * registers output streams for the gallery URIs. It then decodes the written JPEG and reads its QR
 * code with ZXing to check the invitation link.
 */
package com.renrevik.component.jobs.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renrevik.component.R;
import com.renrevik.component.activity.BaseActivity;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.app.Constants;
import com.renrevik.component.dialog.ShareDialog;
import com.renrevik.component.dialog.ShareImageDialog;
import com.renrevik.component.fragment.MeFragment;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.AppStart;
import com.renrevik.component.testing.Backend;
import com.renrevik.component.testing.PhoneSteps;
import com.renrevik.component.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.util.List;

/** Sharing: the share sheet's WeChat targets (answered by the share stand-in) and the QR poster, saved to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Both storage permissions are granted on the application shadow before the result callback,
     * so permission checks made afterwards by the app see them as held.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * From the start: a member shares the app to a WeChat friend from the me tab; the tap is recorded, the share
     * stand-in answers that WeChat is missing, and the member gets the share points.
     */
    @Test
    public void memberSharesTheAppToAWeChatFriend() {
        String phone = "13915000301";
        AppDriver app = new AppDriver();
        MainActivityNew main = PhoneSteps.startMain(app);
        PhoneSteps.logIn(app, phone);
        // Points are read before sharing so the award can be checked as a rise of exactly two,
        // whatever the starting balance.
        int points = Backend.get().state().points(phone);
        Dialog sheet = openShareSheet(app, main);
        // The counter is read after the sheet opens and before the tap, so only the WeChat tap
        // adds one.
        int shares = PhoneSteps.clicks("wechatShareClick");

        app.click(sheet.findViewById(R.id.ll_share_wechat));
        // The sheet closes on the tap even though the share cannot go out.
        assertFalse(sheet.isShowing());
        assertEquals("未安装微信，无法分享", AppStart.toast());
        assertEquals(shares + 1, PhoneSteps.clicks("wechatShareClick"));
        // The award arrives later than the tap, so the test waits for the balance to equal the
        // earlier value plus two rather than asserting at once.
        app.waitUntil("the share points", () -> Backend.get().state().points(phone) == points + 2);
        // The flow at index 0 must carry the share task name.
        JsonObject flow = Backend.get().state().pointFlows(phone).get(0);
        assertEquals("分享", flow.get("taskName").getAsString());
    }

    /**
     * The poster: "share code" draws a QR code of the member's invitation link on the poster, shows it, and "save"
     * writes it to the gallery once the member allows storage.
     */
    @Test
    public void posterCarriesTheInvitationLinkAndIsSavedToTheGallery() throws Exception {
        AppDriver app = new AppDriver();
        MainActivityNew main = PhoneSteps.startMain(app);
        PhoneSteps.logIn(app, "13915000302");
        Dialog sheet = openShareSheet(app, main);
        app.click(sheet.findViewById(R.id.ll_get_code));
        // This toast is shown right after the tap, while the poster dialog is still to come.
        assertEquals("生成图片中", AppStart.toast());
        ShareImageDialog poster = waitForPoster(app);
        // Only a positive count is required, not an exact increase.
        assertTrue(PhoneSteps.clicks("qrCodeClick") > 0);

        ShadowContentResolver resolver = shadowOf(main.getContentResolver());
        // The gallery stand-in answers an insert with the next row's URI: what is written to any of them lands here.
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The insert's row id is not known in advance, so one shared stream is registered for ids
        // 0 to 100; an insert answered with an id above 100 would leave the stream empty and the
        // decode check below would fail.
        for (int id = 0; id <= 100; id++) {
            resolver.registerOutputStream(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build(), saved);
        }
        app.click(poster.findViewById(R.id.ll_save_image));
        // Tapping save only requests storage; the save itself happens after the permission result
        // is delivered below.
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertNotNull("storage was not asked for", ask);
        shadowOf(AppDriver.app()).grantPermissions(STORAGE);
        // Robolectric does not deliver a permission result by itself, so the test calls the
        // callback with the request's code and permissions and a grant array of matching length.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, granted(ask.requestedPermissions.length));
        // The inserts are read only after the success toast has appeared.
        app.waitUntil("the poster to be saved", () -> "保存成功".equals(AppStart.toast()));

        List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
        // The last insert is taken as the poster's; any earlier inserts on the same resolver are
        // ignored.
        ShadowContentResolver.InsertStatement insert = inserts.get(inserts.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("image/jpeg", insert.getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // Every byte written to the shared stream is decoded as one image; a null bitmap means
        // nothing usable was written.
        Bitmap image = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        assertNotNull("no image was written", image);
        // The QR text must begin with the share link constant, the user id and an ampersand, so
        // further query parameters may follow.
        assertTrue(decodeQr(image).startsWith(Constants.SHARE_APP_LINKURL + Utils.getUserId() + "&"));
    }

    /** A member who refuses storage gets told so, and nothing is written to the gallery. */
    @Test
    public void posterIsNotSavedWithoutStoragePermission() {
        AppDriver app = new AppDriver();
        MainActivityNew main = PhoneSteps.startMain(app);
        PhoneSteps.logIn(app, "13915000303");
        app.click(openShareSheet(app, main).findViewById(R.id.ll_get_code));
        ShareImageDialog poster = waitForPoster(app);
        ShadowContentResolver resolver = shadowOf(main.getContentResolver());
        // Inserts are counted before saving, so the final check is relative to this number.
        int inserts = resolver.getInsertStatements().size();

        app.click(poster.findViewById(R.id.ll_save_image));
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        // Every requested permission is reported denied.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, denied(ask.requestedPermissions.length));
        // Pending work runs so the denial toast is shown before it is read.
        app.idle();
        // The request must have used BaseActivity's permission request code.
        assertEquals(BaseActivity.GET_PERMISSION, ask.requestCode);
        assertEquals("请开启外部存储权限后重试", AppStart.toast());
        assertEquals(inserts, resolver.getInsertStatements().size());
    }

    /**
     * Switches to the me tab, taps share and checks that the latest dialog is a ShareDialog whose
     * poster entry is visible before returning it; every test in this class opens the sheet this
     * way.
     */
    private static Dialog openShareSheet(AppDriver app, MainActivityNew main) {
        AppStart.tapMeTab(app, main);
        View me = AppDriver.fragment(main, MeFragment.class).getView();
        app.click(me.findViewById(R.id.ll_share_to_friend));
        Dialog sheet = app.latestDialog();
        assertTrue(sheet instanceof ShareDialog);
        assertTrue(PhoneSteps.shown(sheet.findViewById(R.id.ll_get_code)));
        return sheet;
    }

    /** The poster dialog opens half a second after "share code" (on a timer). */
    private static ShareImageDialog waitForPoster(AppDriver app) {
        // Both the type and isShowing are checked, since the latest dialog may still be the sheet
        // or a poster not yet shown.
        app.waitUntil("the poster", () -> app.latestDialog() instanceof ShareImageDialog && app.latestDialog().isShowing());
        return (ShareImageDialog) app.latestDialog();
    }

    /**
     * onRequestPermissionsResult expects one result per requested permission, so the array has n
     * entries, all PERMISSION_GRANTED.
     */
    private static int[] granted(int n) {
        int[] r = new int[n];
        java.util.Arrays.fill(r, PackageManager.PERMISSION_GRANTED);
        return r;
    }

    /**
     * The same as granted, but every entry is PERMISSION_DENIED.
     */
    private static int[] denied(int n) {
        int[] r = new int[n];
        java.util.Arrays.fill(r, PackageManager.PERMISSION_DENIED);
        return r;
    }

    /**
     * Copies all ARGB pixels row by row, using w as the stride, into one array, wraps it in a
     * luminance source, binarizes it with HybridBinarizer and decodes it with QRCodeReader. A 300
     * by 300 image gives 90000 ints. decode throws when no QR code is found, which fails the
     * calling test.
     */
    private static String decodeQr(Bitmap image) throws Exception {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }
}
