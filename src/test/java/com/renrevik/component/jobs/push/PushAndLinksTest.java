/*
 * Exercises the app's push and deep-link entry points under Robolectric: a first start from a
 * shared link, notification taps with the app stopped or running, a message without a link, and a
 * tap the push SDK routes to the click screen itself. message() wraps each test's extra fields in
 * a notification body with the custom after-open action. tapNotification delivers that message,
 * runs the app's message service, takes the newest notification and sends its content intent, then
 * returns the click screen. Backend helpers read the fake server's event log and notices, and the
 * teardown clears the static start link.
 */
package com.renrevik.component.jobs.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrevik.component.R;
import com.renrevik.component.activity.GoodsDetailNewActivity;
import com.renrevik.component.activity.GuideActivity;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.activity.SplashActivity;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.Backend;
import com.renrevik.component.testing.PhoneSteps;
import com.renrevik.component.umpush.MyCustomMessageService;
import com.renrevik.component.umpush.MyCustomNotificationClickActivity;
import com.renrevik.component.utils.Utils;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.umeng.umlink.MobclickLink;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Push registration, a tap on a push notification, and a link the app is started from. */
@RunWith(RobolectricTestRunner.class)
public class PushAndLinksTest {
    /**
     * The goods title the backend serves for G3001; the goods screen's title must contain it.
     */
    private static final String GOODS_TITLE = "公司注册全程代办";

    @After
    public void noStartLink() {
        // Cleared after each test, so a later test does not start as if opened from the link.
        MobclickLink.setStartLink(null);
    }

    /**
     * First start from a shared link: after consent the guide opens and the linked goods page opens over it; push
     * registers and reports the device token with the inviter the link named and the install parameters.
     */
    @Test
    public void firstStartFromALinkOpensTheLinkedPageAndReportsTheInviter() {
        // The link names goods code G3001 and inviter U7788; the opened page and the push
        // registration are both checked against these later.
        MobclickLink.setStartLink(Uri.parse("https://app.umeng.com/qddapp/convertional/goodsDetail?goodCode=G3001&inviterid=U7788"));
        AppDriver app = new AppDriver();
        app.launch();
        // Gives the start 300 ms so the consent dialog is showing before its agree button is
        // tapped.
        app.idleFor(300);
        app.click(app.latestDialog().findViewById(R.id.tv_agree));
        List<Intent> started = new ArrayList<>();
        // Drains every started intent into the list on each poll, so the guide screen's intent is
        // kept for the check below even though it started earlier.
        app.waitUntil("the linked page", () -> {
            Intent i;
            while ((i = app.nextStartedIntent()) != null) {
                started.add(i);
            }
            return started.stream().anyMatch(s -> isFor(s, GoodsDetailNewActivity.class));
        });
        assertTrue(started.stream().anyMatch(s -> isFor(s, GuideActivity.class)));
        Intent linked = started.stream().filter(s -> isFor(s, GoodsDetailNewActivity.class)).findFirst().get();
        assertEquals("G3001", linked.getStringExtra("goodCode"));
        // The linked intent is started by hand to get the goods screen and check its title.
        Activity goods = app.start(linked);
        app.settle();
        assertTrue(((TextView) goods.findViewById(R.id.tv_goods_title)).getText().toString().contains(GOODS_TITLE));

        // The registration id the app holds is the token both registration events must carry.
        String token = Utils.getRegisterId();
        // One registration at consent has no inviteCode; a later one, found by lastRegPush,
        // carries the inviter from the link.
        assertTrue("push registered at consent", Backend.get().state().events().stream().anyMatch(e ->
                "RegPush".equals(e.get("eventType").getAsString()) && token.equals(e.get("deviceToken").getAsString())
                        && !e.has("inviteCode")));
        JsonObject reg = lastRegPush(app, "U7788");
        assertEquals(token, reg.get("deviceToken").getAsString());
        // The install source field also contains the inviter id, besides inviteCode.
        assertTrue(reg.get("utmSource").getAsString().contains("U7788"));
    }

    /**
     * A notification tapped while the app is not running: the app starts (splash, main) and opens the screen the
     * message's link names.
     */
    @Test
    public void notificationTapStartsTheAppAndOpensTheLinkedScreen() throws Exception {
        AppDriver app = new AppDriver();
        // Keeps the controller so the main screen can be taken through pause, stop and destroy
        // below.
        ActivityController<MainActivityNew> main = PhoneSteps.startMainKept(app);
        main.pause().stop().destroy();
        MainActivityNew.instance = null; // the process is gone; the tap starts it again

        Activity click = tapNotification(app, message(new JSONObject()
                .put("linkUrl", "/qddapp/convertional/goodsDetail").put("goodCode", "G3001")));
        // The click screen only forwards the tap and finishes; splash and main screens start
        // before the linked goods page.
        assertTrue(click.isFinishing());
        Activity splash = app.follow();
        assertTrue(splash instanceof SplashActivity);
        // 300 ms lets the splash move on to the main screen.
        app.idleFor(300);
        Activity main2 = app.follow();
        assertTrue(main2 instanceof MainActivityNew);
        Activity goods = app.follow();
        app.settle();
        assertTrue(goods instanceof GoodsDetailNewActivity);
        assertEquals("G3001", goods.getIntent().getStringExtra("goodCode"));
        assertTrue(((TextView) goods.findViewById(R.id.tv_goods_title)).getText().toString().contains(GOODS_TITLE));
    }

    /** Tapped while the app runs: the linked screen opens at once, and the notice the message carries is marked read. */
    @Test
    public void notificationTapWhileRunningOpensTheScreenAndMarksTheNoticeRead() throws Exception {
        String phone = "13915000201";
        AppDriver app = new AppDriver();
        PhoneSteps.startMain(app);
        PhoneSteps.logIn(app, phone);
        // Takes this user's first unread notice and sends its id in the message, so the tap can
        // mark it read.
        String noticeId = unreadNotice(phone);

        tapNotification(app, message(new JSONObject().put("linkUrl", "/qddapp/convertional/goodsDetail")
                .put("goodCode", "G3001").put("noticeId", noticeId).put("pushInfo", "push-7")));
        Activity goods = app.follow();
        app.settle();
        assertTrue(goods instanceof GoodsDetailNewActivity);
        assertEquals("G3001", goods.getIntent().getStringExtra("goodCode"));
        // The read mark is saved only after the screen opens, so the test polls the backend.
        app.waitUntil("the notice to be marked read", () -> isRead(phone, noticeId));
    }

    /** A message without a link opens the main screen with the message's data. */
    @Test
    public void notificationWithoutLinkOpensTheMainScreen() throws Exception {
        AppDriver app = new AppDriver();
        PhoneSteps.startMain(app);
        tapNotification(app, message(new JSONObject().put("pushInfo", "push-8")));
        // With no linkUrl the next intent is the route to the main screen, and the message's extra
        // map is passed as a JSON string in data.
        Intent next = app.awaitStartedIntent();
        PhoneSteps.assertRoute("/qddapp/Main", next);
        assertEquals("push-8", new JSONObject(next.getStringExtra("data")).getString("pushInfo"));
    }

    /** A tap the push SDK answers itself ("go_activity"): the app's click screen gets the message and opens its link. */
    @Test
    public void pushOpenedClickScreenOpensTheLinkedScreen() throws Exception {
        AppDriver app = new AppDriver();
        PhoneSteps.startMain(app);
        JSONObject message = message(new JSONObject().put("linkUrl", "/qddapp/convertional/goodsDetail").put("goodCode", "G3001"));
        // Changes the after-open action to go_activity and names the click screen, so the SDK
        // starts that screen itself instead of the app's message service.
        message.getJSONObject("body").put("after_open", "go_activity").put("activity", MyCustomNotificationClickActivity.class.getName());
        // click is called without deliver, so no notification is posted in this test.
        PushAgent.getInstance(AppDriver.app()).click(new UMessage(message));
        assertTrue(app.follow() instanceof MyCustomNotificationClickActivity);
        Activity goods = app.follow();
        assertTrue(goods instanceof GoodsDetailNewActivity);
        assertEquals("G3001", goods.getIntent().getStringExtra("goodCode"));
    }

    /**
     * Builds the JSON the push SDK's UMessage reads: a display type, a body with title, text and
     * the go_custom action, and the test's extra map.
     */
    private static JSONObject message(JSONObject extra) throws Exception {
        return new JSONObject()
                .put("display_type", "notification")
                .put("body", new JSONObject().put("title", "平台消息").put("text", "有新的服务上架").put("after_open", "go_custom"))
                .put("extra", extra);
    }

    /**
     * The push channel hands the message in; the app's push service shows it as a notification; the user taps it,
     * which starts the click screen (handed back, already run).
     */
    private static Activity tapNotification(AppDriver app, JSONObject message) throws Exception {
        // deliver can start more than one service; the loop skips those that are not the app's
        // message service and fails once none is left.
        PushAgent.getInstance(AppDriver.app()).deliver(new UMessage(message));
        Intent service;
        do {
            service = shadowOf(AppDriver.app()).getNextStartedService();
            assertNotNull("the push service was not started", service);
        } while (!isFor(service, MyCustomMessageService.class));
        // Creating and starting the service by hand runs its handling of the message, which posts
        // the notification.
        Robolectric.buildService(MyCustomMessageService.class, service).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // The last notification in the list is taken as the one posted for this message.
        Notification notification = shown.get(shown.size() - 1);
        assertEquals("平台消息", shadowOf(notification).getContentTitle().toString());
        // Sending the content intent acts as the user's tap.
        notification.contentIntent.send();
        Activity click = app.follow();
        assertTrue(click instanceof MyCustomNotificationClickActivity);
        return click;
    }

    /**
     * Compares class names only; an intent without an explicit component never matches.
     */
    private static boolean isFor(Intent intent, Class<?> cls) {
        return intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName());
    }

    private static JsonObject lastRegPush(AppDriver app, String inviteCode) {
        // A one-element array lets the lambda hand back the match; the loop keeps overwriting it,
        // so the last matching event in the log wins.
        JsonObject[] found = new JsonObject[1];
        app.waitUntil("push/regPush with the inviter", () -> {
            for (JsonObject e : Backend.get().state().events()) {
                if ("RegPush".equals(e.get("eventType").getAsString()) && e.has("inviteCode")
                        && inviteCode.equals(e.get("inviteCode").getAsString())) {
                    found[0] = e;
                }
            }
            // Stops waiting once any matching event has been seen.
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Fails the test rather than returning null when the user has no unread notice, since the tap
     * needs a real notice id.
     */
    private static String unreadNotice(String phone) {
        for (JsonObject n : Backend.get().state().notices(phone)) {
            if (!n.get("hasRead").getAsBoolean()) {
                return n.get("id").getAsString();
            }
        }
        throw new AssertionError("no unread notice for " + phone);
    }

    /**
     * An id that is not found counts as unread, so the wait keeps polling until the notice exists
     * and is read.
     */
    private static boolean isRead(String phone, String id) {
        for (JsonObject n : Backend.get().state().notices(phone)) {
            if (n.get("id").getAsString().equals(id)) {
                return n.get("hasRead").getAsBoolean();
            }
        }
        return false;
    }
}
