/*
 * Drives the individual-merchant detail screens through Robolectric and checks them against the
 * fake backend. Each test starts the app fresh and reaches a detail page, either by search or by
 * an ARouter path. It then taps that page's controls and asserts on the screens and intents that
 * follow, and on the follows the backend records. Search picks the page type for the merchant, so
 * tests first assert which activity class came up before using ids from that layout.
 */
package com.renrevik.component.jobs.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renrevik.component.R;
import com.renrevik.component.activity.MapViewActivity;
import com.renrevik.component.activity.PersonalDetailActivity;
import com.renrevik.component.activity.PersonalDetailHardCoverActivity;
import com.renrevik.component.activity.PersonalDetailHardCoverActivityNew;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.AppStart;
import com.renrevik.component.testing.Backend;
import com.renrevik.component.testing.DetailPages;
import com.renrevik.component.testing.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The individual merchants' pages (lawyer, hardcover, simple) — follow, chat, call, map, documents. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDetailTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own driver, which the
     * After method closes.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void closeScreens() {
        app.close();
    }

    /**
     * Gathers all text under the activity's decor view into one string, so assertions can look for
     * a phrase anywhere on screen whichever widget holds it.
     */
    private static String text(Activity a) {
        return AppDriver.textOf(a.getWindow().getDecorView());
    }

    /**
     * Searches for the name, then opens the matching entry from the shop results list; the
     * returned activity is whichever detail screen the app chose for that merchant.
     */
    private Activity fromSearch(Activity main, String name) {
        Activity search = DetailPages.search(app, main, name, true);
        return DetailPages.open(app, search.findViewById(R.id.rv_category_shop), name);
    }

    @Test
    public void lawyerPageFromSearch_followAndChat() {
        // Each test uses its own phone number, so backend records for one user, such as follows,
        // cannot satisfy another test's checks.
        String phone = "13911000701";
        Activity main = AppStart.firstRun(app);
        Activity page = fromSearch(main, "林律师");
        // The lawyer found by search must open the new hard-cover layout, because the ids clicked
        // below belong to it.
        assertTrue(page instanceof PersonalDetailHardCoverActivityNew);
        String shown = text(page);
        assertTrue(shown, shown.contains("苏州明理律师事务所") && shown.contains("合同审查") && shown.contains("律师档案")
                && shown.contains("您是否想要咨询林律师"));

        // a guest's follow asks for login, then the lawyer is followed
        app.click(page.findViewById(R.id.ll_personal_hardcover_follow));
        // A guest's follow tap starts the login screen; logging in there carries the follow
        // through, which the next line checks in the backend's follow list for this phone.
        Session.logInOn(app, app.follow(), phone);
        // Polls instead of asserting once, because the follow is saved only after the login
        // completes.
        app.waitUntil("followed", () -> Backend.codes(Backend.get().state().follows(phone), "merchantCode").contains("P2001"));
        // The chat tap needs the instant-messaging login done first, so it runs before the tap.
        Session.runImLogin(app);

        app.click(page.findViewById(R.id.ll_hardcover_detail_online_chat));
        Intent chat = app.awaitStartedIntent();
        assertTrue(chat.getComponent().getClassName().endsWith("ChatActivity"));
        // The conversation id is the merchant code in lower case (P2001 gives p2001), while the
        // merchantCode extra keeps its case.
        assertEquals("p2001", chat.getStringExtra("conversationId"));
        assertEquals("P2001", chat.getStringExtra("merchantCode"));
    }

    @Test
    public void lawyerAddressOpensTheMapAndCallUsesTheSecretNumber() {
        String phone = "13911000702";
        AppStart.firstRun(app);
        Session.loginWithSms(app, phone);
        // Opens the hard-cover page by its route, passing title, merchant code and activity type
        // as string extras instead of going through search.
        ARouter.getInstance().build("/qddapp/lawyer/hardcover").withString("titleStr", "林律师")
                .withString("merchantCode", "P2001").withString("activityType", "lawyer").navigation();
        Activity page = app.follow();
        // Lets queued work run so the loaded details are on screen before the address and phone
        // rows are tapped.
        app.settle();

        app.click(page.findViewById(R.id.ll_hardcover_company_address_title));
        Activity map = app.follow();
        assertTrue(map instanceof MapViewActivity);
        // The map screen shows both the address and the merchant's name taken from the detail
        // page.
        assertTrue(text(map).contains("苏州市姑苏区干将路300号") && text(map).contains("林律师"));

        // The phone tap does not dial at once: it shows a dialog with the forwarding number, and
        // only the dialog's button starts the dial intent.
        app.click(page.findViewById(R.id.ll_hardcover_detail_phone));
        app.waitUntil("secret number dialog", () -> app.latestDialog() != null && app.latestDialog().isShowing()
                && AppDriver.textOf(app.latestDialog().getWindow().getDecorView()).contains("400-000-2001"));
        app.click(app.latestDialog().findViewById(R.id.tv_call_secret_phone));
        Intent dial = app.awaitStartedIntent();
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-2001", dial.getDataString());
    }

    @Test
    public void hardcoverPageShowsDocumentsAndShares() {
        Activity main = AppStart.firstRun(app);
        Activity page = fromSearch(main, "陈顾问");
        // This merchant lands on the older hard-cover layout, not the new one the lawyer got.
        assertTrue(page instanceof PersonalDetailHardCoverActivity);
        assertTrue(text(page).contains("证件展示"));

        app.click(page.findViewById(R.id.iv_hardcover_document_display));
        Intent big = app.awaitStartedIntent();
        // The whole intent is the failure message, so a wrong target shows in the report.
        assertTrue(big.toString(), big.getComponent().getClassName().contains("ImagePreview"));

        app.click(page.findViewById(R.id.iv_share));
        // The share tap opens a dialog whose text must list one of the share targets.
        Dialog share = app.latestDialog();
        assertTrue(share.isShowing());
        assertTrue(AppDriver.textOf(share.getWindow().getDecorView()).contains("朋友圈"));
    }

    @Test
    public void simplePageFollowUnfollowAndChat() {
        String phone = "13911000703";
        Activity main = AppStart.firstRun(app);
        // Logged in and chat-ready before the page opens, so the follow and chat taps act directly
        // with no login screen in between.
        Session.loginWithSms(app, phone);
        Session.runImLogin(app);
        Activity page = fromSearch(main, "吴顾问");
        // This merchant opens the simple layout, whose follow control shows its state as a text
        // label.
        assertTrue(page instanceof PersonalDetailActivity);
        TextView status = page.findViewById(R.id.tv_personal_follow_status);
        assertEquals("关注", status.getText().toString());
        app.click(page.findViewById(R.id.ll_personal_follow));
        // The label change signals that the request came back; only then is the backend list read.
        app.waitUntil("followed", () -> "已关注".contentEquals(status.getText()));
        // Exactly one follow is recorded, for this merchant's code.
        assertEquals(List.of("P2004"), Backend.codes(Backend.get().state().follows(phone), "merchantCode"));
        app.click(page.findViewById(R.id.ll_personal_follow));
        // A second tap on the same control undoes the follow, after which the backend list for
        // this phone is empty.
        app.waitUntil("unfollowed", () -> "关注".contentEquals(status.getText()));
        assertTrue(Backend.get().state().follows(phone).isEmpty());

        app.click(page.findViewById(R.id.ll_personal_detail_online_chat));
        Intent chat = app.awaitStartedIntent();
        assertEquals("p2004", chat.getStringExtra("conversationId"));
    }

    @Test
    public void aMerchantThatIsNoIndividualShowsTheEmptyPage() {
        AppStart.firstRun(app);
        // Routes to the personal page with a merchant code that is not an individual and an empty
        // activity type; the page must show its empty view instead of the detail view.
        ARouter.getInstance().build("/qddapp/personal/hardcover").withString("titleStr", "x")
                .withString("merchantCode", "M1001").withString("activityType", "").navigation();
        Activity page = app.follow();
        app.settle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_personal_empty).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_personal_detail).getVisibility());
    }
}
