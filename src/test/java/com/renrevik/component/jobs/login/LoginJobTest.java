/*
 * Tests logging in when a gated action needs it. Tapping the messages tab while logged out opens
 * the SMS screens, the login service offers a code dialog over the front page, an expired token
 * signs the user out, and the code and terms rules are enforced. Each test starts as a returning
 * user in Suzhou and reads issued SMS codes and accounts from the backend's state. After login,
 * the tests check Utils for the stored user and the main pager for the selected tab.
 */
package com.renrevik.component.jobs.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.renrevik.backend.BackendServer;
import com.renrevik.component.OneLoginService;
import com.renrevik.component.R;
import com.renrevik.component.activity.LoginActivity;
import com.renrevik.component.activity.LoginNextActivity;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.AppStart;
import com.renrevik.component.testing.Backend;
import com.renrevik.component.testing.Session;
import com.renrevik.component.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Logging in from a gated action (SMS code screens or the code dialog), its rules, and expiry of the login. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    /**
     * Position of the messages tab in the bottom bar and in the main pager.
     */
    private static final int MSG_TAB = 3;
    private final AppDriver app = new AppDriver();
    private final BackendServer backend = Backend.get();

    private MainActivityNew main() {
        MainActivityNew main = AppStart.returning(app, "320500", "苏州");
        app.settle();
        return main;
    }

    /**
     * Taps the bar child at that position, so the indexes follow the bar's child order.
     */
    private void tapTab(MainActivityNew main, int index) {
        app.click(((ViewGroup) main.findViewById(R.id.ctl_main)).getChildAt(index));
    }

    private static int currentTab(MainActivityNew main) {
        return ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem();
    }

    @Test
    public void messagesTabWhileLoggedOutLogsInBySmsAndThenOpens() {
        String phone = "13910000011";
        MainActivityNew main = main();
        tapTab(main, MSG_TAB);
        // The pager stays on the home tab, so the gated tab opens only after login.
        assertEquals("not switched before login", 0, currentTab(main));

        Activity login = app.follow();
        assertTrue(login instanceof LoginActivity);
        Activity next = Session.askForCode(app, login, phone);
        assertTrue(next instanceof LoginNextActivity);
        String code = backend.lastSmsCode(phone);
        assertNotNull("code issued", code);
        ((EditText) next.findViewById(R.id.login_code)).setText(code);
        app.click(next.findViewById(R.id.btn_login));
        app.waitUntil("login", Utils::isLogin);
        app.settle();

        assertEquals(backend.state().userId(phone), Utils.getUserId());
        assertEquals(phone, Utils.getUserPhone());
        // Both login screens finish, and the pending tab switch completes without a second tap.
        assertTrue(next.isFinishing() && login.isFinishing());
        assertEquals("the messages tab opens", MSG_TAB, currentTab(main));
        assertFalse("the user's welcome notices", backend.state().notices(phone).isEmpty());
    }

    @Test
    public void codeDialogOfferedWhileBrowsingLogsIn() {
        String phone = "13910000012";
        MainActivityNew main = main();
        ActivityManager am = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(main, MainActivityNew.class);
        // Reports the main screen as the top activity of the running task, which is the page the
        // dialog appears over.
        shadowOf(am).setTasks(List.of(top));
        // Started at launch for a logged-out user; after a while it offers login on the page in front.
        Robolectric.buildService(OneLoginService.class).create().startCommand(0, 1);
        app.idleFor(61_000);

        Dialog dialog = AppStart.dialogWith(R.id.et_login_dialog_phone);
        assertNotNull("code login dialog", dialog);
        ((EditText) dialog.findViewById(R.id.et_login_dialog_phone)).setText(phone);
        app.click(dialog.findViewById(R.id.tv_login_dialog_get_code));
        app.waitUntil("code issued", () -> backend.lastSmsCode(phone) != null);
        ((EditText) dialog.findViewById(R.id.et_login_dialog_code)).setText(backend.lastSmsCode(phone));
        // The terms box must be ticked before the code login is accepted.
        app.click(dialog.findViewById(R.id.img_cb_login_dialog_protocol));
        app.click(dialog.findViewById(R.id.tv_login_code_btn));
        app.waitUntil("login", Utils::isLogin);
        app.settle();

        assertEquals(backend.state().userId(phone), Utils.getUserId());
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, main.findViewById(R.id.ll_home_login).getVisibility());
    }

    @Test
    public void expiredLoginSignsOutBackToTheHomeTab() {
        String phone = "13910000013";
        MainActivityNew main = main();
        tapTab(main, MSG_TAB);
        Activity next = Session.askForCode(app, app.follow(), phone);
        ((EditText) next.findViewById(R.id.login_code)).setText(backend.lastSmsCode(phone));
        app.click(next.findViewById(R.id.btn_login));
        app.waitUntil("login", Utils::isLogin);
        app.settle();
        assertEquals(MSG_TAB, currentTab(main));

        // Returns true only if the backend found a token for the phone to expire.
        assertTrue(backend.expireToken(phone));
        // Tab 4 is not gated the way the messages tab is, so the tap reaches the backend with the
        // expired token and is answered as expired.
        tapTab(main, 4);
        app.waitUntil("signed out", () -> !Utils.isLogin());
        app.settle();

        assertEquals(0, currentTab(main));
        assertEquals("登录状态已过期", AppStart.toast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_home_login).getVisibility());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        String phone = "13910000014";
        MainActivityNew main = main();
        tapTab(main, MSG_TAB);
        Activity next = Session.askForCode(app, app.follow(), phone);
        // The wrong code is chosen to differ from the issued one: if the real code is 000000,
        // 111111 is used instead.
        String wrong = "000000".equals(backend.lastSmsCode(phone)) ? "111111" : "000000";
        ((EditText) next.findViewById(R.id.login_code)).setText(wrong);
        app.click(next.findViewById(R.id.btn_login));
        app.settle();

        assertEquals("验证码错误或已过期", AppStart.toast());
        assertFalse(Utils.isLogin());
        assertFalse(next.isFinishing());
        // No user id means the refused attempt created no account.
        assertNull("no account made", backend.state().userId(phone));
        assertEquals(0, currentTab(main));
    }

    @Test
    public void codeIsSentOnlyForAValidPhoneWithTheTermsTicked() {
        MainActivityNew main = main();
        tapTab(main, MSG_TAB);
        Activity login = app.follow();
        EditText phone = login.findViewById(R.id.login_phone);
        View getCode = login.findViewById(R.id.btn_get_code);

        // With an empty phone, the phone check answers first. With a valid phone but the terms
        // unticked, the terms check answers next.
        app.click(getCode);
        assertEquals("请输入正确的手机号", AppStart.toast());
        phone.setText("13910000015");
        app.click(getCode);
        assertEquals("请先阅读并同意用户服务协议和隐私政策", AppStart.toast());
        app.settle();

        assertNull("no code sent", backend.lastSmsCode("13910000015"));
        // No activity started, so the user stays on the login screen and never reaches the code
        // screen.
        assertNull("still on the login screen", app.nextStartedIntent());
    }
}
