package com.renrevik.component.jobs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.renrevik.component.R;
import com.renrevik.component.activity.ChatActivity;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.activity.ShopDetailTagActivity;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.AppStart;
import com.renrevik.component.testing.Backend;
import com.renrevik.component.testing.Chats;
import com.renrevik.component.testing.DetailPages;
import com.renrevik.component.testing.Lists;
import com.renrevik.component.testing.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** Chat: from a shop's "online ask" to the chat with its card, quick questions, text and title buttons. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }


    /** The chat's input box and send button (the chat kit builds them in code). */
    static void type(AppDriver app, Activity chat, String text) {
        View root = chat.findViewById(R.id.container);
        EditText input = AppDriver.first(root, EditText.class);
        input.setText(text);
        app.click(AppDriver.findText(root, "发送"));
    }

    @Test
    public void onlineAskFromAShopOpensTheChatWhereTheUserSendsAndCalls() {
        MainActivityNew main = AppStart.startLoggedIn(app, "13913000011");
        Session.runImLogin(app);
        ARouter.getInstance().build("/qddapp/convertional/shop").withString("merchantCode", "M1002").navigation();
        Activity shop = app.follow();
        app.settle();
        app.click(shop.findViewById(R.id.tv_shop_detail_online_ask));
        Activity chat = app.follow();
        assertTrue(chat instanceof ChatActivity);
        app.settle();

        // the shop's name, its card sent on opening, the merchant's welcome and the quick questions
        View root = chat.getWindow().getDecorView();
        String shown = AppDriver.textOf(root);
        assertTrue(shown, shown.contains("苏州恒信财税咨询有限公司"));
        assertTrue(shown, shown.contains("商家名片") && shown.contains("财税咨询与税务筹划，服务中小企业"));
        assertTrue(shown, shown.contains("办理需要多长时间？"));
        // the server sends the merchant's welcome through the IM on the day's first chat
        assertEquals(List.of("[商家名片]", "您好，请问有什么可以帮您？"), Chats.texts("m1002"));
        assertTrue(shown, shown.contains("您好，请问有什么可以帮您？"));

        // the user types a question and taps a quick question: both are sent to the shop and shown
        type(app, chat, "请问代理记账一年多少钱？");
        app.click(AppDriver.findText(root, "需要准备哪些材料？"));
        app.idle();
        assertEquals(List.of("[商家名片]", "您好，请问有什么可以帮您？", "请问代理记账一年多少钱？", "需要准备哪些材料？"), Chats.texts("m1002"));
        EMMessage last = EMClient.getInstance().chatManager().getConversation("m1002").getLastMessage();
        assertEquals(EMMessage.Status.SUCCESS, last.status());
        assertEquals("m1002", last.getStringAttribute("ToHXId", ""));
        assertEquals("苏州恒信财税咨询有限公司", last.getStringAttribute("ToNickName", ""));
        shown = AppDriver.textOf(root);
        assertTrue(shown, shown.contains("请问代理记账一年多少钱？"));

        // the title's shop button opens the shop's page (a subsidy shop: the tagged page)
        app.click(chat.findViewById(R.id.img_right));
        Intent open = app.awaitStartedIntent();
        assertEquals(ShopDetailTagActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("M1002", open.getStringExtra("merchantCode"));

        // the phone button asks for the shop's relay number and dials it; the call earns points
        int points = Backend.get().state().points("13913000011");
        app.click(chat.findViewById(R.id.img_right_two));
        app.settle();
        Dialog phone = app.latestDialog();
        assertNotNull(phone);
        assertTrue(AppDriver.textOf(phone.getWindow().getDecorView()).contains("400-000-1002"));
        app.click(phone.findViewById(R.id.tv_call_secret_phone));
        app.settle();
        Intent dial = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-1002", dial.getDataString());
        assertEquals(points + 3, Backend.get().state().points("13913000011"));

        // reopened from the messages tab the same day: the welcome came once
        chat.finish();
        shop.finish();
        AppStart.tapTab(app, main, 3);
        Lists.tapListItem(app, main.findViewById(R.id.rl_fragment_container), "苏州恒信财税咨询有限公司");
        assertTrue(app.follow() instanceof ChatActivity);
        app.settle();
        assertEquals(1, Collections.frequency(Chats.texts("m1002"), "您好，请问有什么可以帮您？"));
    }

    @Test
    public void consultingFromAGoodsPageSendsTheGoodsCard() {
        AppStart.startLoggedIn(app, "13913000012");
        Session.runImLogin(app);
        Activity goods = DetailPages.openGoods(app, "G3005");
        app.click(goods.findViewById(R.id.tv_consulting_service));
        Activity chat = app.follow();
        assertTrue(chat instanceof ChatActivity);
        app.settle();
        String shown = AppDriver.textOf(chat.findViewById(R.id.container));
        assertTrue(shown, shown.contains("企业税务健康检查") && shown.contains("999.00"));
        EMMessage card = EMClient.getInstance().chatManager().getConversation("m1002").getAllMessages().get(0);
        assertEquals("[商品详情]", ((EMTextMessageBody) card.getBody()).getMessage());
        assertEquals("G3005", card.getStringAttribute("goodCode", ""));
        assertEquals("4", card.getStringAttribute("EMCommunicateZidingyi", ""));
    }
}
