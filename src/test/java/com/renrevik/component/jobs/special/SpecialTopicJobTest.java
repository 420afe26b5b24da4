/*
 * Robolectric tests of the special topic screen reached from the home page's topic grid. Each test
 * goes to the main screen through ContentJobs, taps a topic by name and follows to
 * SpecialSubjectActivity. It then gets the fragment behind a tab through AppDriver.fragment,
 * checks that fragment's list rows and filter labels, and checks the intent a row tap starts. Row
 * texts come from ContentJobs.rows and are cut down to titles by the local helper. An @After
 * method closes the driver's screens after each test.
 */
package com.renrevik.component.jobs.special;

import static com.renrevik.component.testing.ContentJobs.rows;
import static com.renrevik.component.testing.ContentJobs.tapRow;
import static com.renrevik.component.testing.ContentJobs.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;
import com.renrevik.component.activity.GoodsDetailNewActivity;
import com.renrevik.component.activity.LoginActivity;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.activity.SpecialSubjectActivity;
import com.renrevik.component.fragment.SpecialGoodsListFragment;
import com.renrevik.component.fragment.SpecialShopListFragment;
import com.renrevik.component.fragment.SpecialSubjectListFragment;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.ContentJobs;
import com.renrevik.component.testing.Lists;
import com.renrevik.component.testing.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** A special topic from the home page's topic grid: its banner, projects, goods by label, shops. */
@RunWith(RobolectricTestRunner.class)
public class SpecialTopicJobTest {
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        // Closes the screens the driver opened so the next test starts without them.
        app.close();
    }


    @Test
    public void taxPlanningTopicFromTheHomeGrid() {
        MainActivityNew main = ContentJobs.toMain(app);
        Lists.tapItem(app, main.findViewById(R.id.gsv_home_special_subject), "税务筹划");
        Activity topic = app.follow();
        app.settle();
        assertTrue(topic instanceof SpecialSubjectActivity);
        String page = AppDriver.textOf(topic.getWindow().getDecorView());
        // The page text must begin with the topic title, the search hint and the two tab names, in
        // this order.
        assertTrue(page, page.startsWith("税务筹划\n搜索商品或服务\n超值优品\n推荐商户\n"));
        // the topic's banner and its two tax projects
        assertEquals(View.VISIBLE, topic.findViewById(R.id.special_subject_banner).getVisibility());
        assertEquals(View.VISIBLE, topic.findViewById(R.id.ll_img).getVisibility());

        // goods of the topic (the newest id first, as the app asks), then only those of a label, then all again
        View goodsTab = AppDriver.fragment((SpecialSubjectActivity) topic, SpecialGoodsListFragment.class).getView();
        RecyclerView goods = goodsTab.findViewById(R.id.rv_special_goods);
        assertEquals(List.of("个税与社保筹划咨询", "高新企业补贴申报辅导", "企业税务健康检查", "一般纳税人代理记账（季度）"),
                titles(rows(goods)));
        // Tapping a label narrows the goods to that label; tapping the same label again clears the
        // filter and brings back all four.
        tapText(app, goodsTab.findViewById(R.id.rv_special_goods_tab), "财税健康");
        app.settle();
        assertEquals(List.of("企业税务健康检查"), titles(rows(goods)));
        tapText(app, goodsTab.findViewById(R.id.rv_special_goods_tab), "财税健康");
        app.settle();
        assertEquals(4, rows(goods).size());
        tapRow(app, goods, "企业税务健康检查");
        Intent detail = app.awaitStartedIntent();
        assertEquals(GoodsDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("G3005", detail.getStringExtra("goodCode"));

        // the topic's shops, narrowed by a label's sub-label picked in its drop-down
        tapText(app, topic.findViewById(R.id.rv_special_subject_tab), "推荐商户");
        View shopsTab = AppDriver.fragment((SpecialSubjectActivity) topic, SpecialShopListFragment.class).getView();
        // The shop fragment's list uses the same view id as the goods fragment's list.
        RecyclerView shops = shopsTab.findViewById(R.id.rv_special_goods);
        assertEquals(List.of("陈顾问", "苏州恒信财税咨询有限公司"), titles(rows(shops)));
        tapText(app, shopsTab.findViewById(R.id.rv_special_goods_tab), "财税健康");
        // Here a label opens a drop-down of sub-labels instead of filtering at once; the popup is
        // found through the application shadow's latest popup.
        PopupWindow dropDown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapText(app, dropDown.getContentView(), "代理记账");
        app.settle();
        // Picking a sub-label closes the drop-down, narrows the shops to one and shows the
        // sub-label in the label bar.
        assertFalse(dropDown.isShowing());
        assertEquals(List.of("苏州恒信财税咨询有限公司"), titles(rows(shops)));
        assertTrue(AppDriver.textOf(shopsTab.findViewById(R.id.rv_special_goods_tab)).contains("代理记账"));
        tapText(app, shops, "苏州恒信财税咨询有限公司");
        Intent shop = app.awaitStartedIntent();
        assertEquals("M1002", shop.getStringExtra("merchantCode"));
    }

    @Test
    public void lawyerTopicListsLawyersAndItsServiceChatAsksAVisitorToLogIn() {
        MainActivityNew main = ContentJobs.toMain(app);
        Lists.tapItem(app, main.findViewById(R.id.gsv_home_special_subject), "律师在线");
        SpecialSubjectActivity topic = (SpecialSubjectActivity) app.follow();
        app.settle();
        // This topic's tabs start with the lawyer tab, and its image block is hidden.
        assertTrue(AppDriver.textOf(topic.findViewById(R.id.rv_special_subject_tab)).startsWith("优选律师\n推荐商户"));
        assertEquals(View.GONE, topic.findViewById(R.id.ll_img).getVisibility());

        RecyclerView lawyers = AppDriver.fragment(topic, SpecialSubjectListFragment.class).getView().findViewById(R.id.rv_special_goods);
        assertEquals(List.of("林律师", "周律师"), titles(rows(lawyers)));
        tapText(app, lawyers, "周律师");
        // Tapping a lawyer row starts an intent that carries the lawyer's own code as
        // merchantCode.
        assertEquals("P2002", app.awaitStartedIntent().getStringExtra("merchantCode"));

        // A visitor's tap on the customer service icon opens login first; customer service is
        // tried only after logging in.
        app.click(topic.findViewById(R.id.iv_category_customer));
        Activity login = app.follow();
        assertTrue(login instanceof LoginActivity);
        Session.logInOn(app, login, "13914000301");
        // after the login the topic's customer service opens: WeChat, which this device lacks
        assertEquals("未安装微信，无法打开客服", ShadowToast.getTextOfLatestToast());
    }

    /** The first text of each row (its title). */
    static List<String> titles(List<String> rows) {
        // Keeps each row's text up to its first newline: a row without a newline is kept whole,
        // and an empty row gives an empty title.
        List<String> out = new java.util.ArrayList<>();
        for (String r : rows) {
            out.add(r.split("\n")[0]);
        }
        return out;
    }
}
