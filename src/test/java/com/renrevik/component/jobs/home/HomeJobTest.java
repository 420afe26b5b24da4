/*
 * Exercises the home tab of the main screen. It covers the first run with its city choice, the
 * update and activity popups, the goods feed loading page after page as its scroll view reaches
 * the bottom, and switching city by hand or from a location fix. It also covers a second-level
 * category cell and the unread dot on the messages tab. Each test starts through AppStart, either
 * as a first run or as a returning user with a saved city id and name, then waits on what the
 * views show. The chosen city is read back from SpUtils under "look_cityId". A location fix can be
 * injected into AMapLocationClient and is cleared after each test.
 */
package com.renrevik.component.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.renrevik.component.AppApplication;
import com.renrevik.component.R;
import com.renrevik.component.activity.CategoryIIActivityNew;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.app.Constants;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.AppStart;
import com.renrevik.component.testing.Lists;
import com.renrevik.component.utils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tab — its sections once a city is chosen, the goods feed's paging, city changes, the unread dot. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {
    private final AppDriver app = new AppDriver();

    /**
     * The injected fix is static, so it is cleared to keep a later test that sets none from seeing
     * this test's city.
     */
    @After
    public void noFix() {
        AMapLocationClient.setDeviceLocation(null);
    }

    private static RecyclerView feed(MainActivityNew main) {
        return main.findViewById(R.id.rv_like);
    }

    /**
     * Counts adapter items, which include the banner row found at child 0. Pages grow the count
     * from 11 to 21, a step of 10 items per page in this data.
     */
    private static int feedItems(MainActivityNew main) {
        return feed(main).getAdapter().getItemCount();
    }

    private static String text(MainActivityNew main, int id) {
        return AppDriver.textOf(main.findViewById(id));
    }

    @Test
    public void firstRunChoosesACityAndTheHomePageFillsIn() {
        // A static flag, reset before start so the update dialog checked below can appear.
        AppApplication.has_show_update = false;
        MainActivityNew main = AppStart.firstRun(app);
        // The grid has no text before a city is picked.
        assertTrue("nothing to show before a city is chosen", text(main, R.id.viewpager).isEmpty());
        app.waitUntil("the location dialog", () -> AppStart.dialogWith(R.id.tv_location_city) != null);
        View city = AppStart.dialogWith(R.id.tv_location_city).findViewById(R.id.tv_location_city);
        // Without a fix, the prompt's city field stays empty instead of showing a guessed city.
        assertEquals("the location prompt makes up no city", "", AppDriver.textOf(city));

        AppStart.chooseCityOnFirstRun(app, "苏州");

        assertEquals("苏州", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());
        // Picking 苏州 saves its id 320500, the same id that returning-user tests pass to AppStart.
        assertEquals("320500", SpUtils.getString("look_cityId"));
        app.waitUntil("the category grid", () -> text(main, R.id.viewpager).contains("工商财税"));
        assertTrue(text(main, R.id.gsv_home_special_subject).contains("律师在线"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_home_policy).getVisibility());
        assertNotNull("banner", feed(main).getChildAt(0).findViewById(R.id.fl_home_banner));
        assertTrue(text(main, R.id.rv_like).contains("公司注册全程代办"));

        // Found by its title text. Cancelling closes it without leaving the page.
        Dialog update = AppStart.dialogShowing("发现新版本");
        assertNotNull("update dialog", update);
        assertTrue(AppDriver.textOf(update.getWindow().getDecorView()).contains("优化首页体验"));
        app.click(update.findViewById(R.id.pop_update_dialog_cancel));
        assertFalse(update.isShowing());

        Dialog popup = AppStart.dialogWith(R.id.img_del_dialog);
        assertNotNull("activity popup", popup);
        app.click(popup.findViewById(R.id.img_del_dialog));
        assertFalse(popup.isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_home_activity_logo).getVisibility());
        // Ids are stored comma-delimited, so searching with both commas matches the whole id and
        // not part of a longer one.
        assertTrue(SpUtils.getString(Constants.ACTIVITY_IDS).contains(",subsidy,"));
    }

    @Test
    public void goodsFeedLoadsTheNextPageAtTheBottomUntilTheLast() {
        MainActivityNew main = AppStart.returning(app, "320500", "苏州");
        // After a scroll to the bottom, the second page raises the count to 21 and the label
        // switches to the no-more text.
        app.waitUntil("first page", () -> feedItems(main) == 11);
        NestedScrollView scroll = main.findViewById(R.id.nsv_home_content);

        scrollToBottom(scroll);
        app.waitUntil("second page", () -> feedItems(main) == 21);
        app.settle();
        assertEquals("没有更多了", ((TextView) main.findViewById(R.id.tv_load_more)).getText().toString());

        scrollToBottom(scroll);
        app.settle();
        // Once the last page is known, a further scroll to the bottom requests nothing, so the
        // count stays at 21.
        assertEquals("nothing more asked for", 21, feedItems(main));
    }

    /** A city whose feed ended on its first page, then a switch to one with more: the new city's feed pages again. */
    @Test
    public void theFeedPagesAgainAfterACitySwitch() {
        MainActivityNew main = AppStart.returning(app, "330100", "杭州");
        TextView more = main.findViewById(R.id.tv_load_more);
        // getText returns a CharSequence, so contentEquals compares its characters without
        // assuming it is a String.
        app.waitUntil("Hangzhou's only page", () -> "没有更多了".contentEquals(more.getText()));

        app.click(main.findViewById(R.id.ll_location));
        AppStart.pickCity(app, "苏州");
        app.waitUntil("Suzhou's feed", () -> text(main, R.id.rv_like).contains("公司注册全程代办"));
        scrollToBottom(main.findViewById(R.id.nsv_home_content));
        // a goods of Suzhou's second page (a late answer of the first page may have doubled that page's rows)
        app.waitUntil("Suzhou's second page", () -> text(main, R.id.rv_like).contains("企业税务健康检查"));
    }

    /**
     * Idles 100 ms first so the content has been laid out and measured. The offset is the content
     * height minus the viewport height, the largest possible scroll; for example, content 3000
     * tall in a 1000 viewport scrolls to 2000. The 1100 ms afterwards gives the feed time to react
     * before the caller checks.
     */
    private void scrollToBottom(NestedScrollView scroll) {
        app.idleFor(100);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        app.idleFor(1100);
    }

    @Test
    public void aSecondLevelCellOfTheCategoryGridOpensItsShops() {
        MainActivityNew main = AppStart.returning(app, "320500", "苏州");
        app.waitUntil("category grid", () -> text(main, R.id.viewpager).contains("公司注册"));
        ViewPager grid = main.findViewById(R.id.viewpager);

        // Child 0 is the grid of the pager's first page, so this works only while the cell sits on
        // that page.
        Lists.tapItem(app, (GridView) grid.getChildAt(0), "公司注册");

        CategoryIIActivityNew second = (CategoryIIActivityNew) app.follow();
        app.settle();
        String shops = AppDriver.textOf(second.findViewById(R.id.rv_category_goods));
        assertTrue(shops, shops.contains("苏州启航企业服务有限公司"));
        // A shop that lacks this second-level category must not be listed.
        assertFalse("a shop without 公司注册", shops.contains("苏州恒信财税咨询有限公司"));
    }

    @Test
    public void choosingAnotherCityReloadsTheHomePageForIt() {
        MainActivityNew main = AppStart.returning(app, "320500", "苏州");
        app.waitUntil("Suzhou feed", () -> text(main, R.id.rv_like).contains("公司注册全程代办"));

        app.click(main.findViewById(R.id.ll_location));
        AppStart.pickCity(app, "南京");

        assertEquals("南京", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());
        assertEquals("320100", SpUtils.getString("look_cityId"));
        // Waiting for Suzhou's goods to disappear first ensures the count below reads Nanjing's
        // feed and not a stale one.
        app.waitUntil("Nanjing feed", () -> !text(main, R.id.rv_like).contains("公司注册全程代办"));
        assertTrue(feedItems(main) < 11);
        // 工商财税 is a cell both cities share, while 商会服务 belongs only to Suzhou's grid.
        app.waitUntil("Nanjing grid, without Suzhou's own cell",
                () -> text(main, R.id.viewpager).contains("工商财税") && !text(main, R.id.viewpager).contains("商会服务"));
    }

    @Test
    public void aLocationFixInAnotherCityOffersToSwitch() {
        // Location and phone-state permissions are granted up front, so the app asks for a fix
        // without a permission prompt.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        AMapLocation fix = new AMapLocation("");
        fix.setProvince("江苏省");
        fix.setCity("南京市");
        // The fix carries the district code 320102, yet the id saved after switching is 320100,
        // the same as picking Nanjing by hand.
        fix.setAdCode("320102");
        AMapLocationClient.setDeviceLocation(fix);
        MainActivityNew main = AppStart.returning(app, "320500", "苏州");
        app.settle();

        // The switch offer is a dialog fragment found by its tag.
        DialogFragment ask = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("cityShow");
        assertNotNull("switch city dialog", ask);
        assertTrue(AppDriver.textOf(ask.getView()).contains("南京"));
        app.click(ask.getView().findViewById(R.id.ll_change_current_city));
        app.settle();

        assertEquals("320100", SpUtils.getString("look_cityId"));
        assertEquals("南京", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());
    }

    @Test
    public void unreadNoticesShowTheMessagesDotForALoggedInUser() {
        MainActivityNew first = AppStart.returning(app, "320500", "苏州");
        AppStart.logIn(app, first, "13910000021");

        // A fresh launch after login makes the new main screen load the user's notices.
        app.launch();
        app.idleFor(300);
        MainActivityNew main = (MainActivityNew) app.follow();
        app.settle();

        View msgTab = ((ViewGroup) main.findViewById(R.id.ctl_main)).getChildAt(3);
        // The dot is found by position, as the second child of the first child of tab 3. Any
        // change to the tab item layout breaks this lookup.
        View dot = ((ViewGroup) ((ViewGroup) msgTab).getChildAt(0)).getChildAt(1);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_home_login).getVisibility());
    }
}
