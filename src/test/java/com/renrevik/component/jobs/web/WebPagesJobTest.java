package com.renrevik.component.jobs.web;

import static com.renrevik.component.testing.ContentJobs.loadedUrl;
import static com.renrevik.component.testing.ContentJobs.pageCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrevik.component.R;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.activity.SpecialSubjectActivity;
import com.renrevik.component.activity.WebViewActivity;
import com.renrevik.component.activity.WebViewBridgeActivity;
import com.renrevik.component.activity.WebViewBridgeFullActivity;
import com.renrevik.component.app.Constants;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.AppStart;
import com.renrevik.component.testing.Lists;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web pages a user meets from the start: the privacy terms, a policy page, a topic's page. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesJobTest {
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }


    @Test
    public void webPagesFromTheStart() {
        app.launch();
        app.idleFor(300);
        Dialog consent = app.latestDialog();

        // the privacy terms link of the consent dialog opens the plain web page; its back button closes it
        tapLink((TextView) consent.findViewById(R.id.tv_rule_content), "《隐私");
        Activity terms = app.follow();
        assertTrue(terms instanceof WebViewActivity);
        assertEquals(Constants.PRIVACY_POLICY_URL, loadedUrl(terms));
        app.click(terms.findViewById(R.id.img_back));
        assertTrue(terms.isFinishing());

        app.click(consent.findViewById(R.id.tv_agree));
        Activity guide = app.follow();
        app.click(guide.findViewById(R.id.ignore));
        MainActivityNew main = (MainActivityNew) app.follow();
        AppStart.chooseCityOnFirstRun(app, "苏州");
        while (app.nextStartedIntent() != null) {
            // a permission request on the way is not a screen
        }

        // the policy headline on the home page opens the policy's full-screen page, which reads the user and closes itself
        app.click(main.findViewById(R.id.stv_home_policy));
        Activity policy = app.follow();
        assertTrue(policy instanceof WebViewBridgeFullActivity);
        assertEquals(Constants.POLICY_DETAIL + "?id=3008&contentType=3", loadedUrl(policy));
        JsonObject user = JsonParser.parseString(pageCalls(app, policy, "getUserData", "")).getAsJsonObject();
        assertEquals("320500", user.get("cityCode").getAsString());
        assertEquals("", user.get("token").getAsString());
        assertTrue(user.get("attachInfo").getAsString().contains("policyDetail?id=3008"));
        pageCalls(app, policy, "back", "");
        assertTrue(policy.isFinishing());

        // a topic's banner opens its web page with the title bar
        Lists.tapItem(app, main.findViewById(R.id.gsv_home_special_subject), "律师在线");
        SpecialSubjectActivity topic = (SpecialSubjectActivity) app.follow();
        app.settle();
        tapBanner(app, topic.findViewById(R.id.special_subject_banner));
        Activity page = app.follow();
        assertTrue(page instanceof WebViewBridgeActivity);
        assertTrue(loadedUrl(page), loadedUrl(page).endsWith("h5/appfile/special?type=lawyer"));
        user = JsonParser.parseString(pageCalls(app, page, "getUserData", "")).getAsJsonObject();
        assertEquals("320500", user.get("cityCode").getAsString());
        app.click(page.findViewById(R.id.img_back));
        assertTrue(page.isFinishing());
    }

    /** A finger on the link that starts with the text. */
    static void tapLink(TextView text, String start) {
        Spanned spanned = (Spanned) text.getText();
        int at = spanned.toString().lastIndexOf(start);
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            if (spanned.getSpanStart(span) <= at && at < spanned.getSpanEnd(span)) {
                span.onClick(text);
                return;
            }
        }
        throw new AssertionError("no link at " + start);
    }

    /** A finger on the banner's picture on screen. */
    static void tapBanner(AppDriver app, Banner<?, ?> banner) {
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        RecyclerView.ViewHolder shown = pages.findViewHolderForAdapterPosition(banner.getViewPager2().getCurrentItem());
        app.click(shown.itemView);
    }
}
