/*
 * Drives the app under Robolectric as one logged-in user who opens two goods pages and one shop
 * page by route, then checks the footprint screen against those visits. The goods tab is checked
 * for today's date group, newest-first order, opening a row and deleting one checked row. The shop
 * tab is checked for opening its row and deleting everything with select-all. After each delete
 * the views are compared with the fake backend's stored footprints for the same phone, so the
 * screen and the stored state must agree.
 */
package com.renrevik.component.jobs.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renrevik.component.R;
import com.renrevik.component.activity.FootMarkActivity;
import com.renrevik.component.activity.GoodsDetailNewActivity;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.activity.ShopDetailActivity;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.AppStart;
import com.renrevik.component.testing.Backend;
import com.renrevik.component.testing.Lists;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;

/** Footprints: the goods and shops the user viewed, in the footprint page's two tabs, deleted there. */
@RunWith(RobolectricTestRunner.class)
public class FootprintsTest {
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    /**
     * The account whose footprints the backend is asked for after each delete; the login at the
     * start uses the same number.
     */
    private static final String PHONE = "13913000004";

    /**
     * Opens a route with one string extra, the way an in-app link would, and settles before
     * finishing the page so the next visit starts from the main screen; the footprints checked
     * later come from these visits.
     */
    private static void visit(AppDriver app, String path, String key, String code) {
        ARouter.getInstance().build(path).withString(key, code).navigation();
        Activity page = app.follow();
        app.settle();
        page.finish();
    }

    @Test
    public void viewedGoodsAndShopsAreListedByDayOpenedAndDeleted() {
        MainActivityNew main = AppStart.startLoggedIn(app, PHONE);
        // G3009 is opened after G3005, so it is the newer footprint: 合同审查（单份） (G3009) must sit
        // above 企业税务健康检查 (G3005), and the delete below leaves G3009 with that title still shown.
        visit(app, "/qddapp/convertional/goodsDetail", "goodCode", "G3005");
        visit(app, "/qddapp/convertional/goodsDetail", "goodCode", "G3009");
        visit(app, "/qddapp/convertional/shop", "merchantCode", "M1004");

        AppStart.tapMeTab(app, main);
        app.click(main.findViewById(R.id.ll_my_foot_mark));
        FootMarkActivity footprints = (FootMarkActivity) app.follow();
        app.settle();

        // goods tab: today's group with both goods, newest first; a row opens the goods
        View goodsList = footprints.findViewById(R.id.rv_foot_mark_goods);
        String shown = AppDriver.textOf(goodsList);
        assertTrue(shown, shown.contains(LocalDate.now().toString()));
        assertTrue(shown, shown.indexOf("合同审查（单份）") >= 0 && shown.indexOf("合同审查（单份）") < shown.indexOf("企业税务健康检查"));
        Lists.tapListItem(app, goodsList, "企业税务健康检查");
        Intent open = app.awaitStartedIntent();
        assertEquals(GoodsDetailNewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("G3005", open.getStringExtra("goodCode"));

        // edit → check one → delete → agree: that footprint is gone
        View right = footprints.findViewById(R.id.tv_right);
        assertEquals(View.VISIBLE, right.getVisibility());
        app.click(right);
        // Found through the activity while the goods tab is in front; the bottom bar only appears
        // once edit mode is on.
        View delete = footprints.findViewById(R.id.tv_foot_mark_del);
        assertEquals(View.VISIBLE, footprints.findViewById(R.id.rl_foot_mark_manager_bottom).getVisibility());
        assertFalse(delete.isEnabled());
        // In edit mode a tap checks the row instead of opening it, and one checked row is enough
        // to enable delete.
        Lists.tapListItem(app, goodsList, "企业税务健康检查");
        assertTrue(delete.isEnabled());
        app.click(delete);
        AppStart.agree(app);
        assertEquals(List.of("G3009"), Backend.codes(Backend.get().state().goodsFootprints(PHONE), "goodCode"));
        shown = AppDriver.textOf(goodsList);
        assertFalse(shown, shown.contains("企业税务健康检查"));
        assertTrue(shown, shown.contains("合同审查（单份）"));

        // shops tab: the viewed shop; opened from its row
        app.click(footprints.findViewById(R.id.tv_foot_mark_shop_tab));
        app.settle();
        View shopList = footprints.findViewById(R.id.rv_foot_mark_shop);
        assertTrue(AppDriver.textOf(shopList).contains("苏州明理律师事务所"));
        Lists.tapListItem(app, shopList, "苏州明理律师事务所");
        open = app.awaitStartedIntent();
        assertEquals(ShopDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("M1004", open.getStringExtra("merchantCode"));

        // edit → select all → delete → agree: every shop footprint is gone, the empty note shows
        app.click(right);
        // The shop tab's controls are looked up inside its own fragment, because the goods tab has
        // views with the same ids and the activity-wide lookup could return those instead.
        View shopTab = AppDriver.fragment(footprints, com.renrevik.component.fragment.FootMarkShopFragment.class).getView();
        app.click(shopTab.findViewById(R.id.ll_foot_mark_all_sel));
        app.click(shopTab.findViewById(R.id.tv_foot_mark_del));
        AppStart.agree(app);
        assertEquals(List.of(), Backend.get().state().merchantFootprints(PHONE));
        assertEquals(View.VISIBLE, shopTab.findViewById(R.id.ll_empty_home_goods).getVisibility());
        // With no shop footprint left the edit button hides, and the goods footprint kept earlier
        // is untouched by the shop delete.
        assertEquals(View.GONE, right.getVisibility());
        assertEquals(List.of("G3009"), Backend.codes(Backend.get().state().goodsFootprints(PHONE), "goodCode"));
    }
}
