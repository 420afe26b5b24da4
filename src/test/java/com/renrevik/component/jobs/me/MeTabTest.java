package com.renrevik.component.jobs.me;

import static com.renrevik.component.testing.PhoneSteps.assertRoute;
import static com.renrevik.component.testing.PhoneSteps.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrevik.component.R;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.app.Constants;
import com.renrevik.component.dialog.ShareDialog;
import com.renrevik.component.fragment.MeFragment;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.AppStart;
import com.renrevik.component.testing.Backend;
import com.renrevik.component.testing.OrderSteps;
import com.renrevik.component.testing.PhoneSteps;
import com.renrevik.component.utils.ARouterUtils;
import com.renrevik.component.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The me tab, logged out and logged in, and the entries it offers. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * From the start: a visitor's me tab invites to log in and shows no counts; the "to pay" entry logs in first and
     * then opens that tab of the order list; back on the me tab the user's name and points are the ones the backend
     * holds, and no order counts show: a new account has no orders (nor collected policies).
     */
    @Test
    public void visitorLogsInFromAnOrderEntryThenSeesCountsAndPoints() {
        String phone = "13915000101";
        AppDriver app = new AppDriver();
        ActivityController<MainActivityNew> main = PhoneSteps.startMainKept(app);
        AppStart.tapMeTab(app, main.get());
        View me = meView(main.get());
        assertEquals("登录/注册", text(me, R.id.tv_login_info));
        assertEquals("0", text(me, R.id.tv_me_integral));
        assertFalse(shown(me.findViewById(R.id.tv_order_no_use_number)));

        app.click(me.findViewById(R.id.ll_no_pay));
        Activity login = app.follow();
        main.pause();
        PhoneSteps.logInOn(app, login, phone);
        Intent orders = app.awaitStartedIntent();
        assertRoute("/qddapp/mine/order", orders);
        assertEquals("1", orders.getStringExtra("pos"));
        main.resume();
        app.settle();

        assertEquals(Utils.getNickName(), text(me, R.id.tv_login_info));
        assertNotEquals("登录/注册", text(me, R.id.tv_login_info));
        assertEquals(String.valueOf(Backend.get().state().points(phone)), text(me, R.id.tv_me_integral));
        assertBadge(me, R.id.tv_order_no_pay_number, count(phone, 1));
        assertBadge(me, R.id.tv_order_no_use_number, count(phone, 5));
        assertBadge(me, R.id.tv_order_no_evaluate_number, count(phone, 6));
        assertTrue("a new account starts with no orders", Backend.get().state().orders(phone).isEmpty());
        assertTrue("nor collected policies", Backend.get().state().followedPolicies(phone).isEmpty());
    }

    /** A logged-in user with a paid order who opens the tab (a tab switch, no screen in between) gets the counts and points loaded. */
    @Test
    public void openingTheTabLoadsTheCountsOfALoggedInUser() {
        String phone = "13915000102";
        AppDriver app = new AppDriver();
        MainActivityNew main = PhoneSteps.startMain(app);
        PhoneSteps.logIn(app, phone);
        OrderSteps.buyPaid(app, phone, "G3009", 5);
        AppStart.tapMeTab(app, main);
        View me = meView(main);
        assertEquals(String.valueOf(Backend.get().state().points(phone)), text(me, R.id.tv_me_integral));
        assertEquals(1, count(phone, 5));
        assertBadge(me, R.id.tv_order_no_use_number, count(phone, 5));
        assertBadge(me, R.id.tv_order_no_evaluate_number, count(phone, 6));
    }

    /** Each entry of a logged-in user's me tab opens the screen its route names, with the tab of the order list. */
    @Test
    public void entriesOpenTheirScreens() {
        AppDriver app = new AppDriver();
        MainActivityNew main = PhoneSteps.startMain(app);
        PhoneSteps.logIn(app, "13915000103");
        AppStart.tapMeTab(app, main);
        View me = meView(main);
        int[] orderEntries = {R.id.ll_look_all, R.id.ll_no_pay, R.id.ll_no_use, R.id.ll_no_evaluate, R.id.ll_after_sales};
        for (int pos = 0; pos < orderEntries.length; pos++) {
            Intent orders = tap(app, me, orderEntries[pos]);
            assertRoute("/qddapp/mine/order", orders);
            assertEquals(String.valueOf(pos), orders.getStringExtra("pos"));
        }
        assertRoute("/qddapp/mine/collection", tap(app, me, R.id.ll_goods_like));
        assertRoute("/qddapp/mine/follow", tap(app, me, R.id.ll_shop_follow));
        assertRoute("/qddapp/footprint", tap(app, me, R.id.ll_my_foot_mark));
        assertRoute("/qddapp/enterPrise", tap(app, me, R.id.cl_qf));
        Intent help = tap(app, me, R.id.ll_help_center);
        assertRoute("/h5/Web", help);
        assertEquals(Constants.HELP_URL, help.getStringExtra("url"));
        Intent join = tap(app, me, R.id.ll_business_cooperation);
        assertRoute("/qddapp/h5/bridge", join);
        assertEquals(Constants.MERCHANT_JOIN, join.getStringExtra("url"));
    }

    /** The hotline asks first: cancel dials nothing, "call" hands the number to the dialler. */
    @Test
    public void hotlineAsksBeforeDialling() {
        AppDriver app = new AppDriver();
        MainActivityNew main = PhoneSteps.startMain(app);
        AppStart.tapMeTab(app, main);
        View me = meView(main);
        app.click(me.findViewById(R.id.ll_hotline));
        Dialog ask = app.latestDialog();
        assertTrue(AppDriver.textOf(ask.getWindow().getDecorView()).contains("0000-00000000"));
        app.click(AppDriver.findText(ask.getWindow().getDecorView(), "取消"));
        assertFalse(ask.isShowing());
        assertEquals(null, app.nextStartedIntent());

        app.click(me.findViewById(R.id.ll_hotline));
        app.click(AppDriver.findText(app.latestDialog().getWindow().getDecorView(), "呼叫"));
        Intent dial = app.nextStartedIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0000-00000000", dial.getDataString());
    }

    /**
     * Customer service: the tap is recorded even for a visitor, who logs in first; then the WeChat customer chat is
     * asked for, which this device cannot open (no WeChat).
     */
    @Test
    public void customerServiceLogsInFirstThenTriesWeChat() {
        AppDriver app = new AppDriver();
        ActivityController<MainActivityNew> main = PhoneSteps.startMainKept(app);
        AppStart.tapMeTab(app, main.get());
        View me = meView(main.get());
        int clicks = PhoneSteps.clicks("personalCenterCustomerClick");
        app.click(me.findViewById(R.id.ll_link_customer_service));
        assertEquals(clicks + 1, PhoneSteps.clicks("personalCenterCustomerClick"));
        Activity login = app.follow();
        main.pause();
        PhoneSteps.logInOn(app, login, "13915000104");
        main.resume();
        app.settle();
        assertEquals("未安装微信，无法打开客服", AppStart.toast());
    }

    /** Sharing the app needs an account (the poster carries the user's id): a visitor logs in, then the share sheet opens with the poster option. */
    @Test
    public void shareAppLogsInFirstThenOpensTheShareSheet() {
        AppDriver app = new AppDriver();
        ActivityController<MainActivityNew> main = PhoneSteps.startMainKept(app);
        AppStart.tapMeTab(app, main.get());
        View me = meView(main.get());
        app.click(me.findViewById(R.id.ll_share_to_friend));
        Activity login = app.follow();
        main.pause();
        PhoneSteps.logInOn(app, login, "13915000105");
        main.resume();
        app.settle();
        Dialog sheet = app.latestDialog();
        assertTrue(sheet instanceof ShareDialog);
        assertTrue(sheet.isShowing());
        assertTrue(shown(sheet.findViewById(R.id.ll_get_code)));
        assertTrue(shown(sheet.findViewById(R.id.ll_share_wechat)));
    }

    /** The points details, which the server's links name (/qddapp/mine/integralDetails), list the user's point flows. */
    @Test
    public void pointsDetailsListTheUsersPointFlows() {
        String phone = "13915000106";
        AppDriver app = new AppDriver();
        MainActivityNew main = PhoneSteps.startMain(app);
        PhoneSteps.logIn(app, phone);
        ARouterUtils.linkARouter(main, "{\"linkUrl\":\"/qddapp/mine/integralDetails\"}", "test", "{\"pageId\":\"outside\"}", "");
        Activity details = app.start(app.awaitStartedIntent());
        app.settle();
        String shown = AppDriver.textOf(details.getWindow().getDecorView());
        assertTrue(shown.contains("积分明细"));
        List<JsonObject> flows = Backend.get().state().pointFlows(phone);
        assertFalse(flows.isEmpty());
        for (JsonObject flow : flows) {
            assertTrue(shown, shown.contains(flow.get("taskName").getAsString()));
            assertTrue(shown, shown.contains("+" + flow.get("score").getAsString()));
        }
    }

    private static View meView(MainActivityNew main) {
        return AppDriver.fragment(main, MeFragment.class).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent tap(AppDriver app, View root, int id) {
        app.click(root.findViewById(id));
        return app.awaitStartedIntent();
    }

    /** The user's goods orders (orderSource 1) in the status, as the backend holds them. */
    private static int count(String phone, int status) {
        int n = 0;
        for (JsonObject o : Backend.get().state().orders(phone)) {
            if ("1".equals(o.get("orderSource").getAsString()) && o.get("orderStatus").getAsInt() == status
                    && !(o.has("deleted") && o.get("deleted").getAsBoolean())) {
                n++;
            }
        }
        return n;
    }

    /** A count of 0 shows no badge; any other shows the number. */
    private static void assertBadge(View root, int id, int count) {
        TextView badge = root.findViewById(id);
        if (count == 0) {
            assertFalse(shown(badge));
        } else {
            assertTrue(shown(badge));
            assertEquals(String.valueOf(count), badge.getText().toString());
        }
    }
}
