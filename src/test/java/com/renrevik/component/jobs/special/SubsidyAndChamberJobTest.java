/*
 * Two Robolectric tests drive the app from the home page into the subsidy declaration page and the
 * chamber of commerce pages, checking titles, list contents and what each tap opens. Each test
 * reaches the main activity through ContentJobs.toMain and taps an item by its visible label. It
 * then takes the next activity from the shared AppDriver and settles it before reading its views.
 * Lists are compared with assertEquals, so order counts as well as content.
 */
package com.renrevik.component.jobs.special;

import static com.renrevik.component.jobs.special.SpecialTopicJobTest.titles;
import static com.renrevik.component.testing.ContentJobs.loadedUrl;
import static com.renrevik.component.testing.ContentJobs.rows;
import static com.renrevik.component.testing.ContentJobs.tapRow;
import static com.renrevik.component.testing.ContentJobs.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;
import com.renrevik.component.activity.ChamberCommerceActivity;
import com.renrevik.component.activity.ChamberCommerceIIActivity;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.activity.SubsidyDeclarationActivity;
import com.renrevik.component.activity.WebViewBridgeActivity;
import com.renrevik.component.activity.WebViewBridgeFullActivity;
import com.renrevik.component.app.Constants;
import com.renrevik.component.fragment.NewsUpdatesFragment;
import com.renrevik.component.fragment.NoticeAnnouncementFragment;
import com.renrevik.component.fragment.RecommendShopFragment;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.ContentJobs;
import com.renrevik.component.testing.Lists;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The subsidy declaration page and the chamber of commerce pages, from the home page. */
@RunWith(RobolectricTestRunner.class)
public class SubsidyAndChamberJobTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own driver, released by
     * close() afterwards.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }


    @Test
    public void subsidyDeclarationFromTheHomeGrid() {
        MainActivityNew main = ContentJobs.toMain(app);
        Lists.tapItem(app, main.findViewById(R.id.gsv_home_special_subject), "补贴申报");
        Activity subsidy = app.follow();
        app.settle();
        assertTrue(subsidy instanceof SubsidyDeclarationActivity);
        // trim() lets the title match despite whitespace around the text.
        assertEquals("补贴申报", AppDriver.textOf(subsidy.findViewById(R.id.tv_subsidy_declaration_name)).trim());

        // the recommended shops, then those of one label
        View shopsTab = AppDriver.fragment((SubsidyDeclarationActivity) subsidy, RecommendShopFragment.class).getView();
        // The same RecyclerView is read again after the label tap, so the second check sees this
        // list refilled in place.
        RecyclerView shops = shopsTab.findViewById(R.id.rv_special_goods);
        assertEquals(List.of("苏州恒信财税咨询有限公司", "苏州智创知识产权代理有限公司", "苏州远帆商标事务所"), titles(rows(shops)));
        tapText(app, shopsTab.findViewById(R.id.rv_special_goods_tab), "知识产权补贴");
        app.settle();
        // After the label tap, two of the three shops remain, still in their first order.
        assertEquals(List.of("苏州智创知识产权代理有限公司", "苏州远帆商标事务所"), titles(rows(shops)));
        tapText(app, shops, "苏州远帆商标事务所");
        // Tapping a shop starts no followed activity here. The started intent is read instead, and
        // its merchantCode extra must be M1005.
        assertEquals("M1005", app.awaitStartedIntent().getStringExtra("merchantCode"));

        // a hot project opens its web page
        RecyclerView projects = subsidy.findViewById(R.id.rv_popular_project_recommend);
        assertEquals(2, projects.getAdapter().getItemCount());
        // The click goes to the image view inside the first row, not to the row itself.
        app.click(ContentJobs.row(projects, 0).findViewById(R.id.riv_recommend_project));
        Activity page = app.follow();
        assertTrue(page instanceof WebViewBridgeActivity);
        // The loaded URL is the failure message, so a mismatch shows what was loaded. Only its
        // tail is checked.
        assertTrue(loadedUrl(page), loadedUrl(page).endsWith("h5/appfile/project?id=subsidy1"));
    }

    @Test
    public void chamberOfCommerceNewsAndNoticesFromTheHomeCategories() {
        MainActivityNew main = ContentJobs.toMain(app);
        // The categories are taken as the first child of the home view pager, cast to a GridView.
        GridView categories = (GridView) ((ViewGroup) main.findViewById(R.id.viewpager)).getChildAt(0);
        Lists.tapItem(app, categories, "商会服务");
        Activity chamber = app.follow();
        app.settle();
        assertTrue(chamber instanceof ChamberCommerceActivity);
        assertEquals("商会服务", AppDriver.textOf(chamber.findViewById(R.id.tv_chamber_commerce_name)).trim());

        RecyclerView news = AppDriver.fragment((ChamberCommerceActivity) chamber, NewsUpdatesFragment.class).getView().findViewById(R.id.rv_news_updates);
        assertEquals(5, rows(news).size());
        // The notices tab is opened by its label, and the notice fragment's own list is read next.
        tapText(app, chamber.findViewById(R.id.rv_chamber_commerce_tab), "通知公告");
        RecyclerView notices = AppDriver.fragment((ChamberCommerceActivity) chamber, NoticeAnnouncementFragment.class).getView().findViewById(R.id.rv_notice_announcement);
        assertEquals(3, rows(notices).size());
        tapRow(app, notices, "通知公告：关于开展第7季度会员走访的通知");
        Activity article = app.follow();
        assertTrue(article instanceof WebViewBridgeFullActivity);
        // The article URL is the commerce article prefix plus 7007, the id expected for the tapped
        // notice.
        assertEquals(Constants.COMMERCE_ARTICLE + "7007", loadedUrl(article));
        // Finishing the article leaves the chamber page in use for the second-level grid below.
        article.finish();

        // a second-level chamber: only its own news and notices
        GridView second = (GridView) ((ViewGroup) chamber.findViewById(R.id.vp_chamber_commerce_second)).getChildAt(0);
        Lists.tapItem(app, second, "行业商会");
        Activity trade = app.follow();
        app.settle();
        assertTrue(trade instanceof ChamberCommerceIIActivity);
        assertEquals("行业商会", AppDriver.textOf(trade.findViewById(R.id.tv_title_name)).trim());
        RecyclerView tradeNews = AppDriver.fragment((ChamberCommerceIIActivity) trade, NewsUpdatesFragment.class).getView().findViewById(R.id.rv_news_updates);
        List<String> rows = rows(tradeNews);
        // rows.toString() as the message shows the real rows when a check fails.
        assertEquals(rows.toString(), 2, rows.size());
        // Only the second and fourth issues belong to this chamber, in that order.
        assertTrue(rows.toString(), rows.get(0).contains("第2期") && rows.get(1).contains("第4期"));
        tapRow(app, tradeNews, "商会动态：第2期会员交流活动顺利举行");
        Intent open = app.awaitStartedIntent();
        // Here the URL comes from the started intent's "url" extra, not from a followed page.
        assertEquals(Constants.COMMERCE_ARTICLE + "7002", open.getStringExtra("url"));
    }
}
