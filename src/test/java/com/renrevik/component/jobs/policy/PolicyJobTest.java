/*
 * Walks the policy screens reached from the home page's policy bar, using the fake backend's
 * policy data. Each test reaches the main screen through ContentJobs or AppStart, then taps the
 * bar's see-all link to open PolicyHomeActivity. Each tab's list is read by finding the fragment's
 * RecyclerView and turning its rows into text with the ContentJobs helpers. The counts and titles
 * checked are those the backend serves for the user's starting city, so another city gives other
 * lists, as the Nanjing test shows.
 */
package com.renrevik.component.jobs.policy;

import static com.renrevik.component.testing.ContentJobs.loadedUrl;
import static com.renrevik.component.testing.ContentJobs.rows;
import static com.renrevik.component.testing.ContentJobs.tapRow;
import static com.renrevik.component.testing.ContentJobs.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;
import com.renrevik.component.activity.AliOneVideoPlayActivity;
import com.renrevik.component.activity.LoginActivity;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.activity.PolicyHomeActivity;
import com.renrevik.component.activity.WebViewBridgeFullActivity;
import com.renrevik.component.app.Constants;
import com.renrevik.component.fragment.CorePolicyFragment;
import com.renrevik.component.fragment.HotPolicyFragment;
import com.renrevik.component.fragment.PolicyRecommendFragment;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.AppStart;
import com.renrevik.component.testing.ContentJobs;
import com.renrevik.component.testing.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The policies from the home page's policy bar: recommended, core by industry, hot; a policy page and a policy video. */
@RunWith(RobolectricTestRunner.class)
public class PolicyJobTest {
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }


    @Test
    public void browsePoliciesFromTheHomePage() {
        MainActivityNew main = ContentJobs.toMain(app);
        // The home bar already shows the video policy before any policy screen is opened.
        assertTrue(AppDriver.textOf(main.findViewById(R.id.ll_home_policy)).contains("视频解读：社保补贴申领流程"));

        app.click(main.findViewById(R.id.tv_home_policy_all));
        PolicyHomeActivity home = (PolicyHomeActivity) app.follow();
        app.settle();

        // recommended: newest first, the videos grouped at the top
        RecyclerView recommended = AppDriver.fragment(home, PolicyRecommendFragment.class).getView().findViewById(R.id.rv_policy_recommend);
        List<String> rows = rows(recommended);
        // Row 0 holds both video titles, so the videos sit together in one row above the single
        // policies.
        assertTrue(rows.get(0), rows.get(0).contains("视频解读：社保补贴申领流程") && rows.get(0).contains("三分钟看懂留抵退税"));
        assertTrue(rows.get(1), rows.get(1).contains("创业担保贷款贴息办法"));
        // The full recommended list for the default city has nine rows.
        assertEquals(9, rows.size());

        // a policy opens its page in the full-screen web view
        tapRow(app, recommended, "创业担保贷款贴息办法");
        Activity page = app.follow();
        assertTrue(page instanceof WebViewBridgeFullActivity);
        // A plain policy opens by its id, with contentType 1 added to the policy detail address.
        assertEquals(Constants.POLICY_DETAIL + "?id=3007&contentType=1", loadedUrl(page));
        // Finishing the page returns to the policy home so the same list can be tapped again.
        page.finish();

        // a policy video plays on the policy video page
        tapRow(app, recommended, "三分钟看懂留抵退税");
        Activity video = app.follow();
        app.settle();
        // A video row opens the player screen, not the web page, and the player shows the video's
        // title.
        assertTrue(video instanceof AliOneVideoPlayActivity);
        assertTrue(AppDriver.textOf(video.getWindow().getDecorView()).contains("三分钟看懂留抵退税"));
        video.finish();

        // core policies by industry: 全部 at first, then only the chosen industry's
        tapText(app, home.findViewById(R.id.rv_policy_tab), "核心政策");
        app.settle();
        CorePolicyFragment core = AppDriver.fragment(home, CorePolicyFragment.class);
        RecyclerView coreList = core.getView().findViewById(R.id.rv_core_policy);
        // With the first industry tab (the all choice) selected, the core list has five rows.
        assertEquals(5, rows(coreList).size());
        RecyclerView industries = core.getView().findViewById(R.id.rv_core_tab);
        assertEquals("全部", rows(industries).get(0).trim());
        // Choosing an industry narrows the same list to that industry's one entry.
        tapText(app, industries, "制造业");
        app.settle();
        List<String> made = rows(coreList);
        assertEquals(1, made.size());
        assertTrue(made.toString(), made.get(0).contains("制造业企业扶持要点（3）"));

        // hot policies open the page their link names
        tapText(app, home.findViewById(R.id.rv_policy_tab), "热门政策");
        RecyclerView hot = AppDriver.fragment(home, HotPolicyFragment.class).getView().findViewById(R.id.rv_hot_policy);
        tapRow(app, hot, "热门政策：本周关注度最高的政策第1条");
        page = app.follow();
        assertTrue(page instanceof WebViewBridgeFullActivity);
        // Checked with endsWith, so only the path and query must match, whatever host comes
        // before.
        assertTrue(loadedUrl(page), loadedUrl(page).endsWith("appfile/policyDetail?id=3006&contentType=1"));
    }

    @Test
    public void aNanjingUserSeesNanjingPolicies() {
        // Starts as a returning user with city code 320100 and its name, so the backend serves
        // that city's policies.
        MainActivityNew main = AppStart.returning(app, "320100", "南京");
        app.settle();
        assertTrue(AppDriver.textOf(main.findViewById(R.id.ll_home_policy)).contains("南京市科技型中小企业研发奖补办法"));
        app.click(main.findViewById(R.id.tv_home_policy_all));
        PolicyHomeActivity home = (PolicyHomeActivity) app.follow();
        app.settle();
        List<String> rows = rows(AppDriver.fragment(home, PolicyRecommendFragment.class).getView().findViewById(R.id.rv_policy_recommend));
        // This city has only two recommended rows, in the order asserted.
        assertEquals(2, rows.size());
        assertTrue(rows.toString(), rows.get(0).contains("南京市科技型中小企业研发奖补办法") && rows.get(1).contains("南京市创业补贴申领"));
    }

    @Test
    public void theConsultantChatAsksAVisitorToLogInAndThenOpensTheWeChatService() {
        MainActivityNew main = ContentJobs.toMain(app);
        app.click(main.findViewById(R.id.tv_home_policy_all));
        PolicyHomeActivity home = (PolicyHomeActivity) app.follow();
        app.settle();
        View tab = AppDriver.fragment(home, PolicyRecommendFragment.class).getView();
        RecyclerView list = tab.findViewById(R.id.rv_policy_recommend);

        // the chat button comes up once the user has scrolled down the list
        View chat = tab.findViewById(R.id.rl_policy_interpretation_chat);
        // The chat button starts hidden and appears only after the list has been scrolled.
        assertEquals(View.GONE, chat.getVisibility());
        // Scrolls 10 pixels at a time and runs queued work after each step, stopping once the
        // button shows or the list cannot scroll further; if the end comes first, the assertion
        // after the loop fails.
        while (chat.getVisibility() != View.VISIBLE && list.canScrollVertically(1)) {
            list.scrollBy(0, 10);
            app.idle();
        }
        assertEquals(View.VISIBLE, chat.getVisibility());

        // A visitor's tap leads to the login screen first.
        app.click(tab.findViewById(R.id.tv_policy_interpretation_chat));
        Activity login = app.follow();
        assertTrue(login instanceof LoginActivity);
        // The toast is read from Robolectric's shadow, so it must be the latest one shown after
        // this login.
        Session.logInOn(app, login, "13914000104");
        // the chat goes on after the login: the policy consultant's WeChat service, which this device lacks
        assertEquals("未安装微信，无法打开客服", ShadowToast.getTextOfLatestToast());
    }
}
