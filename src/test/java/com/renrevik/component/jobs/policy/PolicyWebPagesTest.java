/*
 * Covers the policy features the app leaves to its web pages: subscribing and collecting. The
 * tests play the page's part. pageCalls invokes a bridge method on the open
 * WebViewBridgeFullActivity, and pagePosts sends the page's own server request with the user's
 * token. The tests then check how the app responds: it closes the page, reloads the subscribed
 * list, starts login or runs script in the web view. Visitors must log in first, and after login
 * the app carries on with the step they asked for.
 */
package com.renrevik.component.jobs.policy;

import static com.renrevik.component.testing.ContentJobs.loadedUrl;
import static com.renrevik.component.testing.ContentJobs.pageCalls;
import static com.renrevik.component.testing.ContentJobs.rows;
import static com.renrevik.component.testing.ContentJobs.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrevik.component.R;
import com.renrevik.component.activity.LoginActivity;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.activity.PolicyHomeActivity;
import com.renrevik.component.activity.WebViewBridgeFullActivity;
import com.renrevik.component.app.Constants;
import com.renrevik.component.fragment.PolicyRecommendFragment;
import com.renrevik.component.fragment.PolicySubscriptionFragment;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.Backend;
import com.renrevik.component.testing.ContentJobs;
import com.renrevik.component.testing.Session;
import com.renrevik.component.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Policies, the parts done on the platform's web pages: subscribing (and its login rule), collecting a policy. */
@RunWith(RobolectricTestRunner.class)
public class PolicyWebPagesTest {
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }


    /**
     * Opens the policy home from the main screen's see-all link and lets its tabs load.
     */
    private static PolicyHomeActivity openPolicies(AppDriver app, MainActivityNew main) {
        app.click(main.findViewById(R.id.tv_home_policy_all));
        PolicyHomeActivity home = (PolicyHomeActivity) app.follow();
        app.settle();
        return home;
    }

    @Test
    public void subscribeOnTheWebPageAndSeeTheSubscribedPolicies() {
        String phone = "13914000101";
        MainActivityNew main = ContentJobs.toMain(app);
        Session.loginWithSms(app, phone);
        // The login comes before the policy home opens, so the subscription tab loads for a
        // logged-in user.
        PolicyHomeActivity home = openPolicies(app, main);

        tapText(app, home.findViewById(R.id.rv_policy_tab), "订阅");
        View tab = AppDriver.fragment(home, PolicySubscriptionFragment.class).getView();
        // A new user has no subscription yet, so the tab shows its empty text.
        assertTrue(AppDriver.textOf(tab).contains("您还没有订阅政策"));

        app.click(tab.findViewById(R.id.tv_go_subscription));
        Activity page = app.follow();
        assertTrue(page instanceof WebViewBridgeFullActivity);
        // The page loaded is exactly the subscription address, with nothing appended.
        assertEquals(Constants.POLICY_SUBSCRIBE, loadedUrl(page));

        // the page reads the user from the app, saves the choice with the server, tells the app and closes
        JsonObject user = JsonParser.parseString(pageCalls(app, page, "getUserData", "")).getAsJsonObject();
        JsonObject choice = new JsonObject();
        JsonArray codes = new JsonArray();
        // Subscribes to the single class code 02; afterwards the backend has two matching policies
        // for this user, as checked once the page closes.
        codes.add("02");
        choice.add("policyClassifyCodes", codes);
        assertTrue(ContentJobs.pagePosts("policy/policySub/saveOrUpdate", user.get("token").getAsString(), choice).get("isSuccess").getAsBoolean());
        // updateSubscribe tells the app the choice changed so the tab reloads; back then finishes
        // the page.
        pageCalls(app, page, "updateSubscribe", "");
        pageCalls(app, page, "back", "");
        assertTrue(page.isFinishing());
        // Lets the tab's reload finish before its list is read.
        app.settle();

        // The tab view taken before the page opened is still the shown one, so its list holds the
        // new rows.
        List<String> subscribed = rows((RecyclerView) tab.findViewById(R.id.rv_policy_subscription));
        assertEquals(subscribed.toString(), 2, subscribed.size());
        assertTrue(subscribed.get(0).contains("创业担保贷款贴息办法"));
        assertTrue(subscribed.get(1).contains("关于支持小微企业发展的若干措施"));
        assertFalse(AppDriver.textOf(tab).contains("您还没有订阅政策"));
    }

    @Test
    public void aVisitorLogsInFirstAndIsThenSentToTheSubscriptionPage() {
        String phone = "13914000102";
        MainActivityNew main = ContentJobs.toMain(app);
        PolicyHomeActivity home = openPolicies(app, main);
        tapText(app, home.findViewById(R.id.rv_policy_tab), "订阅");
        View tab = AppDriver.fragment(home, PolicySubscriptionFragment.class).getView();

        app.click(tab.findViewById(R.id.tv_go_subscription));
        Activity login = app.follow();
        assertTrue(login instanceof LoginActivity);
        // The login resumes the subscription request, so the next screen is the subscription page.
        Session.logInOn(app, login, phone);

        Activity page = app.follow();
        assertTrue(page instanceof WebViewBridgeFullActivity);
        assertEquals(Constants.POLICY_SUBSCRIBE, loadedUrl(page));
        // Only the page has opened: nothing is stored for the user until the page itself posts a
        // choice.
        assertNull(Backend.get().state().policySubscription(phone));
    }

    @Test
    public void aVisitorCollectsAPolicyOnItsPageAfterLoggingInFromThePage() {
        String phone = "13914000103";
        MainActivityNew main = ContentJobs.toMain(app);
        PolicyHomeActivity home = openPolicies(app, main);
        RecyclerView recommended = AppDriver.fragment(home, PolicyRecommendFragment.class).getView().findViewById(R.id.rv_policy_recommend);
        ContentJobs.tapRow(app, recommended, "创业担保贷款贴息办法");
        Activity page = app.follow();
        WebView web = page.findViewById(R.id.content_webview);
        // Fires page-finished by hand through the shadow's web client, so the page counts as
        // loaded before the bridge call below.
        shadowOf(web).getWebViewClient().onPageFinished(web, loadedUrl(page));

        // the page's collect button needs a user: the page asks the app to log in
        pageCalls(app, page, "login", "{\"pageId\":\"policyDetail\",\"pageName\":\"政策详情\",\"loginEventType\":\"59\"}");
        Activity login = app.follow();
        assertTrue(login instanceof LoginActivity);
        Session.logInOn(app, login, phone);

        // after the login the app hands the page the user, with the login's type, for the page's collect
        String toPage = shadowOf(web).getLastEvaluatedJavascript();
        // The callback must name getUserData, carry the new user's token, and end its JSON with
        // event type 59, hence the match on ":59}".
        assertTrue(toPage, toPage.contains("getUserData") && toPage.contains(Utils.getToken()) && toPage.contains("loginEventType") && toPage.contains(":59}"));
    }
}
