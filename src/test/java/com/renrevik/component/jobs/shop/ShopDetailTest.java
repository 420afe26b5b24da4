/*
 * Robolectric tests of the shop detail screens. The shop is reached from a shop search result,
 * from a goods page's shop link, or by a route or link carrying a merchant code. The tests check
 * follow state, goods sorting, comments filtered by key, the map and its navigation choice, the
 * secret-number call, online chat, brand sections and the empty pages. One AppDriver drives every
 * tap and wait, and an @After method closes its screens after each test. Backend state is read
 * back to confirm follows and recorded requirements, and list contents are read from row texts
 * after the lists are laid out.
 */
package com.renrevik.component.jobs.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renrevik.component.R;
import com.renrevik.component.activity.CommentListActivity;
import com.renrevik.component.activity.MapViewActivity;
import com.renrevik.component.activity.ShopDetailActivity;
import com.renrevik.component.activity.ShopDetailPreViewActivity;
import com.renrevik.component.activity.ShopDetailTagActivity;
import com.renrevik.component.activity.ShopGoodsActivity;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.AppStart;
import com.renrevik.component.testing.Backend;
import com.renrevik.component.testing.DetailPages;
import com.renrevik.component.testing.Lists;
import com.renrevik.component.testing.Session;
import com.renrevik.component.utils.ARouterUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** Shop detail — follow, goods sorted, comments by key, address on the map; its rules and branches. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailTest {
    /**
     * Shared with the helpers below, so they act on the same driver and screen stack as the test
     * body.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void closeScreens() {
        // Runs after every test, pass or fail, closing what the driver opened.
        app.close();
    }

    /** The titles of the goods rows the list shows, in order. */
    private List<String> goodsTitles(RecyclerView list, int id) {
        // Lays the list out first so its row views exist; only rows attached as children are read,
        // so titles are missing for rows outside the laid-out area.
        Lists.layout(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            // A row without the given title view makes this throw NullPointerException.
            out.add(t.getText().toString());
        }
        return out;
    }

    private Activity shopFromGoods(String goodCode) {
        // Opens the goods page for the code, taps its shop link and follows to whichever shop
        // activity starts; callers check the class when it matters.
        Activity goods = DetailPages.openGoods(app, goodCode);
        app.click(goods.findViewById(R.id.ll_look_shop));
        Activity shop = app.follow();
        app.settle();
        return shop;
    }

    /** The image the empty page shows (offline: shop empty; closed: not browsable). */
    private static int emptyImage(Activity page) {
        // Robolectric's drawable shadow gives the resource id the image was created from, so the
        // page's image can be compared with a mipmap id.
        return Shadows.shadowOf(((ImageView) page.findViewById(R.id.img_shop_empty)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void searchFollowSortGoodsAndSeeAllGoods() {
        String phone = "13911000601";
        Activity main = AppStart.firstRun(app);
        Activity search = DetailPages.search(app, main, "启航", true);
        RecyclerView results = search.findViewById(R.id.rv_category_shop);
        Activity shop = DetailPages.open(app, results, "苏州启航企业服务有限公司");
        // The shop opened from search must be the regular detail activity, not the tag variant.
        assertTrue(shop instanceof ShopDetailActivity);
        String shown = AppDriver.textOf(shop.getWindow().getDecorView());
        assertTrue(shown, shown.contains("苏州启航企业服务有限公司") && shown.contains("热销商品(3)")
                && shown.contains("苏州工业园区星湖街100号") && shown.contains("客户评价(5)"));

        // a guest's follow asks for login, then the shop is followed
        app.click(shop.findViewById(R.id.img_follow));
        // A guest's follow tap opens login; logging in there completes the follow, which is then
        // checked in the backend by merchant code.
        Session.logInOn(app, app.follow(), phone);
        app.waitUntil("followed", () -> Backend.codes(Backend.get().state().follows(phone), "merchantCode").contains("M1001"));

        // opened again, the shop shows it is followed; a tap unfollows
        shop = DetailPages.open(app, results, "苏州启航企业服务有限公司");
        View follow = shop.findViewById(R.id.img_follow);
        assertTrue(follow.isSelected());
        app.click(follow);
        // Unfollowing is waited on in two places: the backend's follow list and the icon's
        // selected flag.
        app.waitUntil("unfollowed", () -> Backend.get().state().follows(phone).isEmpty());
        app.waitUntil("follow icon off", () -> !follow.isSelected());

        // The share dialog is opened only to check that it offers WeChat friends, then dismissed
        // so later taps reach the shop screen.
        app.click(shop.findViewById(R.id.img_shop_detail_title_share));
        Dialog share = app.latestDialog();
        assertTrue(share.isShowing());
        assertTrue(AppDriver.textOf(share.getWindow().getDecorView()).contains("微信好友"));
        share.dismiss();

        RecyclerView goods = shop.findViewById(R.id.rv_shop_detail_goods);
        // The price header toggles: the first tap sorts low to high and the second high to low, so
        // the same three goods are checked in both orders.
        app.click(shop.findViewById(R.id.ll_shop_goods_price));
        app.waitUntil("price low to high", () -> goodsTitles(goods, R.id.tv_shop_goods_name_item)
                .equals(List.of("公司注册地址挂靠咨询", "公司注册全程代办", "小规模纳税人代理记账（年度）")));
        app.click(shop.findViewById(R.id.ll_shop_goods_price));
        app.waitUntil("price high to low", () -> goodsTitles(goods, R.id.tv_shop_goods_name_item)
                .equals(List.of("小规模纳税人代理记账（年度）", "公司注册全程代办", "公司注册地址挂靠咨询")));
        app.click(shop.findViewById(R.id.tv_shop_goods_late));
        // For the newest and best-selling orders only the first title is checked.
        app.waitUntil("newest first", () -> goodsTitles(goods, R.id.tv_shop_goods_name_item).get(0).equals("公司注册地址挂靠咨询"));
        app.click(shop.findViewById(R.id.tv_shop_goods_sale));
        app.waitUntil("best selling first", () -> goodsTitles(goods, R.id.tv_shop_goods_name_item).get(0).equals("公司注册全程代办"));

        // The hot goods header opens the shop's full goods list, which must hold its three goods
        // and not a fourth goods from elsewhere.
        app.click(shop.findViewById(R.id.rl_hot_goods));
        Activity all = app.follow();
        assertTrue(all instanceof ShopGoodsActivity);
        app.settle();
        String listed = AppDriver.textOf(all.getWindow().getDecorView());
        assertTrue(listed, listed.contains("公司注册全程代办") && listed.contains("小规模纳税人代理记账（年度）")
                && listed.contains("公司注册地址挂靠咨询"));
        assertFalse(listed, listed.contains("公司变更登记"));
    }

    @Test
    public void commentKeysFilterTheCommentList() {
        AppStart.firstRun(app);
        Activity shop = shopFromGoods("G3001");
        // the shop shows the first three of its five comments, and a chip per key with its count
        assertEquals(3, ((RecyclerView) shop.findViewById(R.id.rv_customer_evaluation)).getAdapter().getItemCount());
        assertTrue(AppDriver.textOf(shop.findViewById(R.id.tv_customer_evaluation)).contains("客户评价(5)"));
        // A chip's text is the key followed by its count, here a key with two comments; tapping it
        // opens the comment list filtered to that key.
        TextView chip = AppDriver.findText(shop.findViewById(R.id.fl_customer_evaluation), "服务专业2");
        assertNotNull(chip);
        app.click(chip);
        Activity list = app.follow();
        assertTrue(list instanceof CommentListActivity);
        app.settle();
        String shown = AppDriver.textOf(list.findViewById(R.id.rv_comment_list));
        assertTrue(shown, shown.contains("服务很专业，流程讲得很清楚。") && shown.contains("整体不错，个别环节等待稍久。"));
        assertFalse(shown, shown.contains("价格比较实惠，推荐。"));
        // "all" and the four keys with their counts
        assertEquals(5, ((android.view.ViewGroup) list.findViewById(R.id.fl_comment_list)).getChildCount());

        // the other chips: another key, then all five comments
        app.click(AppDriver.findText(list.findViewById(R.id.fl_comment_list), "价格实惠1"));
        app.settle();
        shown = AppDriver.textOf(list.findViewById(R.id.rv_comment_list));
        assertTrue(shown, shown.contains("价格比较实惠，推荐。"));
        assertFalse(shown, shown.contains("服务很专业，流程讲得很清楚。"));
        // The all chip brings back all five comments, checked by adapter item count.
        app.click(AppDriver.findText(list.findViewById(R.id.fl_comment_list), "全部评价5"));
        app.settle();
        RecyclerView rows = list.findViewById(R.id.rv_comment_list);
        assertEquals(5, rows.getAdapter().getItemCount());
    }

    @Test
    public void addressOpensTheMapAndAMapApp() {
        AppStart.firstRun(app);
        Activity shop = shopFromGoods("G3001");
        app.click(shop.findViewById(R.id.ll_shop_detail_address));
        Activity map = app.follow();
        assertTrue(map instanceof MapViewActivity);
        String shown = AppDriver.textOf(map.getWindow().getDecorView());
        assertTrue(shown, shown.contains("苏州工业园区星湖街100号") && shown.contains("苏州启航企业服务有限公司"));

        app.click(map.findViewById(R.id.ll_navigation));
        Dialog choice = app.latestDialog();
        ListView apps = choice.findViewById(R.id.lv_map);
        // The dialog's ListView is measured at exactly 720 wide and at most 2000 high, then laid
        // out so its row views exist; without this, getChildAt(0) would return null.
        apps.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        apps.layout(0, 0, 720, apps.getMeasuredHeight());
        assertEquals("高德地图", ((TextView) apps.getChildAt(0).findViewById(R.id.tv_map_name)).getText().toString());
        // Clicking the first row must start an intent for the map app's package with a route URI
        // whose destination is the shop's coordinates.
        apps.performItemClick(apps.getChildAt(0), 0, 0);
        Intent nav = app.nextStartedIntent();
        assertEquals("com.autonavi.minimap", nav.getPackage());
        assertTrue(nav.getDataString(), nav.getDataString().startsWith("amapuri://route/plan/?dlat=31.3190&dlon=120.7130"));
    }

    @Test
    public void callThroughTheSecretNumberAndAskOnline() {
        String phone = "13911000602";
        AppStart.firstRun(app);
        // The secret-number call is made by a logged-in member, so login comes before opening the
        // shop.
        Session.loginWithSms(app, phone);
        Activity shop = shopFromGoods("G3001");

        app.click(shop.findViewById(R.id.tv_shop_detail_phone));
        // The test waits for a shown dialog whose text contains the number, rather than taking the
        // first dialog that appears.
        app.waitUntil("secret number dialog", () -> app.latestDialog() != null && app.latestDialog().isShowing()
                && AppDriver.textOf(app.latestDialog().getWindow().getDecorView()).contains("400-000-1001"));
        app.click(app.latestDialog().findViewById(R.id.tv_call_secret_phone));
        Intent dial = app.nextStartedIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-1001", dial.getDataString());
        // Calling must also record a requirement of kind secretPhone for this member.
        assertTrue(Backend.codes(Backend.get().state().requirements(phone), "kind").contains("secretPhone"));

        app.click(shop.findViewById(R.id.tv_shop_detail_online_ask));
        Intent chat = app.awaitStartedIntent();
        assertTrue(chat.getComponent().getClassName().endsWith("ChatActivity"));
        // The conversation id is the merchant code in lower case, here m1001 for M1001.
        assertEquals("m1001", chat.getStringExtra("conversationId"));
        assertEquals("M1001", chat.getStringExtra("merchantCode"));
    }

    @Test
    public void subsidyShopOpensTheTagPage() {
        AppStart.firstRun(app);
        // This goods item's shop must open the tag activity instead of the regular one, still
        // showing its name and three hot goods.
        Activity shop = shopFromGoods("G3004");
        assertTrue(shop instanceof ShopDetailTagActivity);
        String shown = AppDriver.textOf(shop.getWindow().getDecorView());
        assertTrue(shown, shown.contains("苏州恒信财税咨询有限公司") && shown.contains("热销商品(3)"));
    }

    @Test
    public void offlineShopShowsTheEmptyPage() {
        AppStart.firstRun(app);
        // Routes straight to the shop path with a merchant code; for this shop the empty block
        // shows and the detail block is hidden.
        ARouter.getInstance().build("/qddapp/convertional/shop").withString("merchantCode", "M1010").navigation();
        Activity shop = app.follow();
        app.settle();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.ll_shop_empty).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.rl_shop_detail).getVisibility());
    }

    @Test
    public void previewLinkShowsTheShopOrItsOfflineOrClosedState() {
        Activity main = AppStart.firstRun(app);
        // The preview opens through the link helper, using a JSON link that carries the path,
        // merchant code and preview flag; the other arguments are fixed values.
        ARouterUtils.linkARouter(main, "{\"linkUrl\":\"/qddapp/convertional/shop/preview\",\"merchantCode\":\"M1001\",\"hasPreview\":\"true\"}",
                "test", "{}", "");
        Activity preview = app.follow();
        assertTrue(preview instanceof ShopDetailPreViewActivity);
        app.settle();
        String shown = AppDriver.textOf(preview.getWindow().getDecorView());
        assertTrue(shown, shown.contains("店铺装修预览") && shown.contains("苏州启航企业服务有限公司") && shown.contains("公司注册全程代办"));

        ARouterUtils.linkARouter(main, "{\"linkUrl\":\"/qddapp/convertional/shop/preview\",\"merchantCode\":\"M1010\",\"hasPreview\":\"true\"}",
                "test", "{}", "");
        Activity offline = app.follow();
        app.settle();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.ll_shop_empty).getVisibility());
        // This shop shows the empty block with the shop-empty image.
        assertEquals(R.mipmap.icon_shop_empty, emptyImage(offline));

        ARouterUtils.linkARouter(main, "{\"linkUrl\":\"/qddapp/convertional/shop/preview\",\"merchantCode\":\"M1014\",\"hasPreview\":\"true\"}",
                "test", "{}", "");
        Activity closed = app.follow();
        app.settle();
        assertEquals(View.VISIBLE, closed.findViewById(R.id.ll_shop_empty).getVisibility());
        // The closed shop shows the same empty block and is told apart only by the no-browse
        // image's resource id.
        assertEquals(R.mipmap.icon_shop_no_browse, emptyImage(closed));
    }

    @Test
    public void brandSectionsExpandAndShowTheCultureDialog() {
        AppStart.firstRun(app);
        Activity shop = shopFromGoods("G3001");
        View sections = shop.findViewById(R.id.ll_brand_introduction);
        // Brand sections start hidden and only appear after the expand tap.
        assertEquals(View.GONE, sections.getVisibility());
        app.click(shop.findViewById(R.id.ll_shop_up));
        assertEquals(View.VISIBLE, sections.getVisibility());
        String shown = AppDriver.textOf(sections);
        for (String part : new String[]{"团队介绍", "王经理", "年度优秀服务机构", "诚信、专业、高效", "专业团队(2)", "专业优势(2)",
                "一对一专属顾问全程跟进", "合作伙伴(2)", "成功案例(1)", "科技公司注册案例"}) {
            assertTrue(part + " in " + shown, shown.contains(part));
        }
        // The culture entry opens a dialog holding the full culture text, read from the latest
        // dialog's window.
        app.click(shop.findViewById(R.id.ll_corporate_culture));
        String culture = AppDriver.textOf(app.latestDialog().getWindow().getDecorView());
        assertTrue(culture, culture.contains("诚信、专业、高效") && culture.contains("2019年") && culture.contains("服务企业突破两千家"));
    }
}
