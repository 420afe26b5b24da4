package com.renrevik.component.jobs.matching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrevik.component.R;
import com.renrevik.component.activity.ChatActivity;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.activity.OnlineMatchingActivity;
import com.renrevik.component.activity.OnlineMatchingActivityNew;
import com.renrevik.component.activity.RecommendActivity;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.AppStart;
import com.renrevik.component.testing.Backend;
import com.renrevik.component.testing.Chats;
import com.renrevik.component.testing.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Smart matching: pick a need, see the matched merchants, type a need, chat, see more on the recommend page. */
@RunWith(RobolectricTestRunner.class)
public class MatchingTest {
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    /** Taps a label in the matching list and agrees to update the need. */
    static void pickLabel(AppDriver app, Activity matching, String label) {
        app.click(AppDriver.findText(matching.findViewById(R.id.rv_online_matching), label));
        Dialog ask = app.latestDialog();
        assertTrue(AppDriver.textOf(ask.getWindow().getDecorView()).contains("确定要更新需求吗？"));
        app.click(ask.findViewById(R.id.tv_sure));
        app.settle();
    }

    /** The older matching screen, declared in the manifest, shows the labels of the need's category as chips. */
    @Test
    public void theOlderMatchingScreenShowsTheCategoryLabels() {
        AppStart.startMain(app);
        Activity older = Robolectric.setupActivity(OnlineMatchingActivity.class);
        app.settle();
        String shown = AppDriver.textOf(older.findViewById(R.id.rv_online_matching));
        assertTrue(shown, shown.contains("代理记账"));
    }

    @Test
    public void aPickedNeedShowsMerchantsToChatWithAndMoreOnTheRecommendPage() {
        String phone = "13913000041";
        MainActivityNew main = AppStart.startLoggedIn(app, phone);
        Session.runImLogin(app);
        AppStart.tapTab(app, main, 3);
        app.click(main.findViewById(R.id.iv_customer));
        Activity matching = app.follow();
        assertTrue(matching instanceof OnlineMatchingActivityNew);
        app.settle();
        View list = matching.findViewById(R.id.rv_online_matching);
        String shown = AppDriver.textOf(list);
        assertTrue(shown, shown.contains("你好，欢迎使用智能在线推荐") && shown.contains("代理记账") && shown.contains("商标注册"));

        // the need: saved for the user, and the merchants that serve it
        pickLabel(app, matching, "代理记账");
        assertEquals(Set.of("202"), Backend.get().state().labels(phone));
        shown = AppDriver.textOf(list);
        assertTrue(shown, shown.contains("为您推荐以下服务商"));
        assertTrue(shown, shown.contains("小规模纳税人代理记账（年度）") && shown.contains("一般纳税人代理记账（季度）"));

        // a need typed in shows in the list and goes to the first matched merchant
        ((EditText) matching.findViewById(R.id.et_input_online_matching_need)).setText("希望本月内完成建账");
        app.click(matching.findViewById(R.id.tv_send_online_matching_need));
        assertTrue(AppDriver.textOf(list).contains("希望本月内完成建账"));
        List<String> sent = new ArrayList<>(Chats.texts("m1001"));
        sent.addAll(Chats.texts("m1002"));
        assertEquals(List.of("希望本月内完成建账"), sent);

        // a merchant's "see details" asks it for the fee details in the chat
        View look = AppDriver.findText(list, "一般纳税人代理记账（季度）");
        while (((View) look.getParent()).getParent() != null && look.findViewById(R.id.tv_online_match_goods_look) == null) {
            look = (View) look.getParent();
        }
        app.click(look.findViewById(R.id.tv_online_match_goods_look));
        Activity chat = app.follow();
        assertTrue(chat instanceof ChatActivity);
        app.settle();
        assertTrue(Chats.texts("m1002").contains("我想查看一般纳税人代理记账（季度）这件商品的费用明细"));
        assertTrue(AppDriver.textOf(chat.findViewById(R.id.container)).contains("我想查看一般纳税人代理记账（季度）这件商品的费用明细"));
        chat.finish();

        // "see more": the recommend page lists the merchants for the same need
        app.click(matching.findViewById(R.id.tv_online_match_good_more));
        Activity recommend = app.follow();
        assertTrue(recommend instanceof RecommendActivity);
        app.settle();
        assertEquals("代理记账", ((TextView) recommend.findViewById(R.id.tv_need_sel)).getText().toString());
        shown = AppDriver.textOf(recommend.findViewById(R.id.rv_recommend_merchant));
        assertTrue(shown, shown.contains("小规模纳税人代理记账（年度）") && shown.contains("苏州恒信财税咨询有限公司"));
    }

    @Test
    public void theRecommendPageAsksTheLowestPriceAndUpdatesTheNeed() {
        String phone = "13913000042";
        MainActivityNew main = AppStart.startLoggedIn(app, phone);
        Session.runImLogin(app);
        AppStart.tapTab(app, main, 3);
        app.click(main.findViewById(R.id.iv_customer));
        Activity matching = app.follow();
        app.settle();
        pickLabel(app, matching, "合同审查");
        app.click(matching.findViewById(R.id.tv_online_match_good_more));
        Activity recommend = app.follow();
        app.settle();
        View list = recommend.findViewById(R.id.rv_recommend_merchant);
        assertTrue(AppDriver.textOf(list).contains("合同审查（单份）"));

        // ask the lowest price: the question goes to the merchant and its chat opens
        View row = AppDriver.findText(list, "合同审查（单份）");
        while (row.findViewById(R.id.tv_recommend_goods_ask_price) == null) {
            row = (View) row.getParent();
        }
        int points = Backend.get().state().points(phone);
        app.click(row.findViewById(R.id.tv_recommend_goods_ask_price));
        Activity chat = app.follow();
        assertTrue(chat instanceof ChatActivity);
        app.settle();
        assertTrue(Chats.texts("m1004").contains("您好我想咨询“合同审查（单份）”这件商品的底价是多少？"));
        assertEquals(points + 2, Backend.get().state().points(phone));
        chat.finish();

        // update the need: matching opens for it; the new need is saved and the recommend page follows it
        app.click(recommend.findViewById(R.id.rl_update_need));
        Activity update = app.follow();
        assertTrue(update instanceof OnlineMatchingActivityNew);
        app.settle();
        pickLabel(app, update, "商标注册");
        assertEquals(Set.of("601"), Backend.get().state().labels(phone));
        update.onBackPressed();
        app.settle();
        assertEquals("商标注册", ((TextView) recommend.findViewById(R.id.tv_need_sel)).getText().toString());
        String shown = AppDriver.textOf(list);
        assertTrue(shown, shown.contains("商标注册（单类）"));
        assertTrue(shown, !shown.contains("合同审查（单份）"));
        boolean saved = false;
        for (JsonObject r : Backend.get().state().requirements(phone)) {
            saved |= "businessLabels".equals(r.get("kind").getAsString()) && "601".equals(r.get("businessLabels").getAsString());
        }
        assertTrue(saved);
    }

    /** A guest's typed need asks for login first; once logged in, the kept need is sent into the list. */
    @Test
    public void aLoggedOutUserLogsInAndTheTypedNeedIsSent() {
        MainActivityNew main = AppStart.startMain(app);
        app.click(main.findViewById(R.id.tv_home_intelligent_matching));
        Activity matching = app.follow();
        long opened = System.currentTimeMillis();
        app.settle();
        ((EditText) matching.findViewById(R.id.et_input_online_matching_need)).setText("想咨询股权设计");
        // the send button ignores a tap within a second of the last one (wall time), which no user's hands beat
        app.waitUntil("the double-tap guard to pass", () -> System.currentTimeMillis() - opened > 1000);
        app.click(matching.findViewById(R.id.tv_send_online_matching_need));
        Activity login = app.follow();
        assertTrue(login instanceof com.renrevik.component.activity.LoginActivity);
        assertFalse(AppDriver.textOf(matching.findViewById(R.id.rv_online_matching)).contains("想咨询股权设计"));
        Session.logInOn(app, login, "13913000045");
        app.settle();
        assertTrue(AppDriver.textOf(matching.findViewById(R.id.rv_online_matching)).contains("想咨询股权设计"));
        // with no merchant matched yet, the need goes to the platform as a demand clue
        app.waitUntil("the need saved as a clue", () -> Backend.get().state().requirements("13913000045").stream()
                .anyMatch(r -> "demandTask".equals(r.get("kind").getAsString())
                        && "想咨询股权设计".equals(r.get("demandContent").getAsString())));
    }

    @Test
    public void aLoggedOutUserLogsInAndThePickedNeedIsSaved() {
        String phone = "13913000044";
        MainActivityNew main = AppStart.startMain(app);
        app.click(main.findViewById(R.id.tv_home_intelligent_matching));
        Activity matching = app.follow();
        app.settle();
        pickLabel(app, matching, "劳动纠纷");
        Activity login = app.follow();
        assertTrue(login instanceof com.renrevik.component.activity.LoginActivity);
        Session.logInOn(app, login, phone);
        app.settle();
        assertEquals(Set.of("702"), Backend.get().state().labels(phone));
        String shown = AppDriver.textOf(matching.findViewById(R.id.rv_online_matching));
        assertTrue(shown, shown.contains("劳动纠纷咨询") && shown.contains("劳动仲裁代理"));
    }
}
