/*
 * Drives the goods detail screen end to end under Robolectric. Each test starts the app through
 * AppStart and opens a detail page, either by tapping a list row by its text or by goods code. It
 * then taps views and checks what the page shows, which intents were started, which dialogs
 * appeared, what the local chat store holds and what the backend recorded. Tests that need a user
 * log in through Session first, and the rest run as a guest. The one driver holds the test's
 * screens and is closed after each test.
 */
package com.renrevik.component.jobs.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.renrevik.component.R;
import com.renrevik.component.activity.CommentListActivity;
import com.renrevik.component.activity.GoodsDetailNewActivity;
import com.renrevik.component.activity.GoodsDetailPreviewActivity;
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

import java.util.List;

/** Goods detail — collect, comments, buy, chat, dialogs; the rules and branches it rests on. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {
    /**
     * JUnit makes a new instance for every test, so this driver and whatever it opened never carry
     * over into another test.
     */
    private final AppDriver app = new AppDriver();

    /**
     * Runs after every test, passed or failed, so screens left open by a failing test are still
     * closed.
     */
    @After
    public void closeScreens() {
        app.close();
    }

    /**
     * Reads only the activity's own decor view, so text inside dialogs, which have their own
     * windows, is not part of the result.
     */
    private static String text(Activity a) {
        return AppDriver.textOf(a.getWindow().getDecorView());
    }

    /**
     * The row tapped by name is goods G3001, as both the collection record and the order intent
     * show. The user starts as a guest, and the login asked for by the collect tap also covers the
     * later buy tap.
     */
    @Test
    public void fromTheHomeFeed_collectReadCommentsAndBuy() {
        String phone = "13911000801";
        Activity main = AppStart.returning(app, "320500", "苏州");
        app.settle();
        Activity detail = DetailPages.open(app, main.findViewById(R.id.rv_like), "公司注册全程代办");
        assertTrue(detail instanceof GoodsDetailNewActivity);
        String shown = text(detail);
        // The page text is the assertion message, so a failure prints everything that was shown.
        // "499." matches the price whatever its decimals are.
        assertTrue(shown, shown.contains("公司注册全程代办") && shown.contains("499.") && shown.contains("苏州启航企业服务有限公司")
                && shown.contains("购买后90天内有效"));
        // The counter reads current picture over total, here the first of three.
        assertEquals("1/3", ((TextView) detail.findViewById(R.id.tv_goods_banner_pics_count)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_goods_detail)).getText().toString().contains("营业执照、刻章、银行开户一站办理"));
        String evaluation = Lists.listText(detail.findViewById(R.id.rv_customer_evaluation));
        assertTrue(evaluation, evaluation.contains("服务很专业，流程讲得很清楚。") && evaluation.contains("回复很快，材料一次就过了。"));

        // a guest's collect asks for login, then the goods is collected
        app.click(detail.findViewById(R.id.img_collection_detail));
        // The login screen is the next started activity. After logging in there, no second tap is
        // made, yet the wait below expects the collection, so the pending collect completes by
        // itself.
        Session.logInOn(app, app.follow(), phone);
        // The backend's collection records are reduced to their goodCode values before the
        // membership check.
        app.waitUntil("collected", () -> Backend.codes(Backend.get().state().collections(phone), "goodCode").contains("G3001"));

        app.click(detail.findViewById(R.id.rl_shop_customer));
        Activity comments = app.follow();
        assertTrue(comments instanceof CommentListActivity);
        app.settle();
        String list = AppDriver.textOf(comments.findViewById(R.id.rv_comment_list));
        assertTrue(list, list.contains("服务很专业，流程讲得很清楚。") && list.contains("回复很快，材料一次就过了。"));
        // The full list must leave this comment out while showing the two also seen on the detail
        // page.
        assertFalse(list, list.contains("整体不错，个别环节等待稍久。"));

        // The user is logged in by now, so the tap goes straight to the order screen with the
        // goods code as an extra.
        app.click(detail.findViewById(R.id.tv_buy_now));
        Intent order = app.awaitStartedIntent();
        assertTrue(order.getComponent().getClassName().endsWith("ConfirmOrderActivity"));
        assertEquals("G3001", order.getStringExtra("goodCode"));
    }

    /**
     * The icon's selected state must follow the backend after each tap, and the final reopen shows
     * the state is read from the server, not kept on the page.
     */
    @Test
    public void collectThenUncollect() {
        String phone = "13911000802";
        AppStart.firstRun(app);
        Session.loginWithSms(app, phone);
        Activity detail = DetailPages.openGoods(app, "G3002");
        View collect = detail.findViewById(R.id.img_collection_detail);
        assertFalse(collect.isSelected());
        app.click(collect);
        app.waitUntil("collected", () -> collect.isSelected());
        // Exact list equality also proves the first tap stored one record, not a duplicate.
        assertEquals(List.of("G3002"), Backend.codes(Backend.get().state().collections(phone), "goodCode"));
        app.click(collect);
        app.waitUntil("uncollected", () -> !collect.isSelected());
        assertTrue(Backend.get().state().collections(phone).isEmpty());

        // the state comes back from the server when the page opens again
        app.click(collect);
        app.waitUntil("collected", () -> collect.isSelected());
        Activity again = DetailPages.openGoods(app, "G3002");
        assertTrue(again.findViewById(R.id.img_collection_detail).isSelected());
    }

    /**
     * Needs both the app login and the IM login. Indexes 0 and 1 assume conversation m1001 is
     * empty before the first tap, which holds because each test starts fresh.
     */
    @Test
    public void expenseDetailsAndQuickQuestionsGoToChat() {
        String phone = "13911000803";
        AppStart.firstRun(app);
        Session.loginWithSms(app, phone);
        Session.runImLogin(app);
        Activity detail = DetailPages.openGoods(app, "G3001");

        app.click(detail.findViewById(R.id.tv_expense_details));
        Intent chat = app.awaitStartedIntent();
        assertTrue(chat.getComponent().getClassName().endsWith("ChatActivity"));
        assertEquals("m1001", chat.getStringExtra("conversationId"));
        List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("m1001").getAllMessages();
        // The first tap adds a text message and then a second message carrying the goods code as
        // an attribute. The empty default would fail the comparison if the attribute were missing.
        assertEquals("我想咨询商品费用明细", ((EMTextMessageBody) sent.get(0).getBody()).getMessage());
        assertEquals("G3001", sent.get(1).getStringAttribute("goodCode", ""));

        // the questions of the goods' category; one tap sends it to the merchant
        RecyclerView questions = detail.findViewById(R.id.rv_clue_q);
        // Both taps open the same conversation. The newest message is read from the end of the
        // list because earlier messages are already in it.
        app.click(Lists.rowWithText(app, questions, "没有办公地址可以注册吗？"));
        chat = app.awaitStartedIntent();
        assertEquals("m1001", chat.getStringExtra("conversationId"));
        List<EMMessage> all = EMClient.getInstance().chatManager().getConversation("m1001").getAllMessages();
        assertEquals("您好，我想咨询关于“没有办公地址可以注册吗？”的相关服务",
                ((EMTextMessageBody) all.get(all.size() - 1).getBody()).getMessage());
    }

    /**
     * Runs as a guest, with no Session login, so none of these three dialogs needs a user.
     */
    @Test
    public void serviceProcessPointsAndShareDialogs() {
        AppStart.firstRun(app);
        Activity detail = DetailPages.openGoods(app, "G3001");
        app.click(detail.findViewById(R.id.ll_goods_detail_service_process));
        Dialog services = app.latestDialog();
        RecyclerView rows = services.findViewById(R.id.rv_service_process);
        assertTrue(AppDriver.textOf(Lists.rowWithText(app, rows, "进度通知")).contains("办理进度实时通知"));
        services.dismiss();

        app.click(detail.findViewById(R.id.ll_integral));
        Dialog points = app.latestDialog();
        assertTrue(points.isShowing());
        // Compared with the string resource instead of a literal, so rewording the resource does
        // not break the test.
        assertTrue(AppDriver.textOf(points.getWindow().getDecorView()).contains(detail.getString(R.string.integral_explain)));
        points.dismiss();

        app.click(detail.findViewById(R.id.img_share_detail));
        Dialog share = app.latestDialog();
        assertTrue(share.isShowing());
        assertTrue(AppDriver.textOf(share.getWindow().getDecorView()).contains("微信好友"));
    }

    @Test
    public void recommendedGoodsOpenTheirOwnDetail() {
        AppStart.firstRun(app);
        Activity detail = DetailPages.openGoods(app, "G3001");
        // same second category first: the other company-registration goods of the city
        Activity other = DetailPages.open(app, detail.findViewById(R.id.rv_user_maybe_like), "公司注册地址挂靠咨询");
        assertTrue(other instanceof GoodsDetailNewActivity);
        // The code is read from the activity's public field, which proves which goods the new page
        // loaded and not just its title.
        assertEquals("G3003", ((GoodsDetailNewActivity) other).goodCode);
        assertTrue(text(other).contains("免费咨询"));
    }

    /**
     * Only visibility is checked: the off-shelf label is shown and the content card is gone.
     * Nothing is tapped.
     */
    @Test
    public void offShelfGoodsCannotBeBought() {
        AppStart.firstRun(app);
        Activity detail = DetailPages.openGoods(app, "G3019");
        assertTrue(text(detail).contains("公司变更登记（已下架）"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_goods_off_shelf).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.cv_goods_detail_content).getVisibility());
    }

    @Test
    public void aGoodsWithoutCommentsLeavesNoCommentBlock() {
        AppStart.firstRun(app);
        Activity detail = DetailPages.openGoods(app, "G3021");
        assertEquals(View.GONE, detail.findViewById(R.id.rl_shop_customer).getVisibility());
        // isShown is false if the view or any ancestor is not visible, so this holds however the
        // section was hidden.
        assertFalse(detail.findViewById(R.id.ll_detail_customer_evaluation).isShown());
    }

    /**
     * G9999 is a code with no goods: the empty layout replaces the content layout.
     */
    @Test
    public void unknownGoodsShowsTheEmptyPage() {
        AppStart.firstRun(app);
        Activity detail = DetailPages.openGoods(app, "G9999");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_goods_detail_empty).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_goods_detail_content).getVisibility());
    }

    @Test
    public void previewLinkShowsTheGoodsReadOnly() {
        Activity main = AppStart.firstRun(app);
        // The route JSON names the preview path and an off-shelf goods code. The remaining
        // arguments are passed exactly as they stand.
        ARouterUtils.linkARouter(main, "{\"linkUrl\":\"/qddapp/convertional/goodsDetail/preview\",\"goodCode\":\"G3019\"}",
                "test", "{}", "");
        Activity preview = app.follow();
        assertTrue(preview instanceof GoodsDetailPreviewActivity);
        app.settle();
        assertTrue(text(preview).contains("公司变更登记（已下架）"));
        // Unlike the normal detail page, the preview still shows the off-shelf goods, with its
        // preview marker visible.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.iv_goods_preview).getVisibility());
    }
}
