package com.renrevik.component.jobs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.renrevik.component.R;
import com.renrevik.component.activity.ChatActivity;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.activity.PolicyHomeActivity;
import com.renrevik.component.hx.ChatPresenter;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.AppStart;
import com.renrevik.component.testing.Backend;
import com.renrevik.component.testing.Chats;
import com.renrevik.component.testing.Lists;
import com.renrevik.component.testing.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Chat: what the IM delivers (as its cloud would) — a notification that opens the chat, and the
 * app's own rows: the need card, the package-equity card, a recalled message.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRowsTest {
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }


    @Test
    public void anIncomingMessageNotifiesAndTheNotificationOpensItsChat() {
        AppStart.startLoggedIn(app, "13913000021");
        Session.runImLogin(app);
        Chats.deliver(app, Chats.fromMerchant("您好，合同审查的资料请发我一下", "m1004", "苏州明理律师事务所"));

        NotificationManager nm = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("苏州明理律师事务所", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("您好，合同审查的资料请发我一下", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("m1004").getUnreadMsgCount());

        // tapping it opens the chat with the merchant, where the message shows and is read
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        Activity chat = app.start(open);
        app.settle();
        assertTrue(chat instanceof ChatActivity);
        String text = AppDriver.textOf(chat.getWindow().getDecorView());
        assertTrue(text, text.contains("苏州明理律师事务所") && text.contains("您好，合同审查的资料请发我一下"));
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("m1004").getUnreadMsgCount());

        // the notification the presenter builds itself, outside the SDK's notifier, is on a channel too
        ChatPresenter.showNotification(AppDriver.app(), "chat", "1004", "", "苏州明理律师事务所", "您好");
        String channel = shadowOf(nm).getNotification(1004).getChannelId();
        assertTrue(channel != null && nm.getNotificationChannel(channel) != null);
    }

    @Test
    public void theNeedCardEquityCardAndRecallDrawInTheChatAndAnswerTaps() {
        String phone = "13913000022";
        MainActivityNew main = AppStart.startLoggedIn(app, phone);
        Session.runImLogin(app);
        EMMessage hello = Chats.fromMerchant("您好，请问需要什么服务？", "m1004", "苏州明理律师事务所");
        Chats.deliver(app, hello);

        // the conversation, opened from the messages tab
        AppStart.tapTab(app, main, 3);
        View list = main.findViewById(R.id.rl_fragment_container);
        Lists.tapListItem(app, list, "苏州明理律师事务所");
        Activity chat = app.follow();
        app.settle();
        View root = chat.findViewById(R.id.container);

        // a need card: the need shows; tapping it confirms the consultation, and the merchant is told
        EMMessage need = Chats.fromMerchant("[需求]", "m1004", "苏州明理律师事务所");
        need.setAttribute("EMCommunicateZidingyi", "2");
        need.setAttribute("need", "您发布的需求：企业合同审查与劳动纠纷咨询，商家已确认可为您提供服务");
        Chats.deliver(app, need);
        String shown = AppDriver.textOf(root);
        assertTrue(shown, shown.contains("企业合同审查与劳动纠纷咨询"));
        Chats.tapBubble(app, root, "您发布的需求：企业合同审查与劳动纠纷咨询，商家已确认可为您提供服务");
        app.settle();
        boolean told = false;
        for (JsonObject r : Backend.get().state().requirements(phone)) {
            told |= "notifyTheMerchant".equals(r.get("kind").getAsString()) && "M1004".equals(r.get("merchantCode").getAsString());
        }
        assertTrue("the merchant is told of the confirmed consultation", told);

        // the package-equity card: its title and privileges; a privilege is sent back as text, a linked one opens its page
        EMMessage equity = Chats.fromMerchant("{\"comboTitle\":\"创业大礼包专属权益\",\"privileges\":[{\"privilegeTitle\":\"免费工商注册咨询\"},"
                + "{\"privilegeTitle\":\"查看惠企政策\",\"attachInfo\":\"{\\\"linkUrl\\\":\\\"/qddapp/preferentialPolicy\\\"}\"}]}", "m1004", "苏州明理律师事务所");
        equity.setAttribute("EMCommunicateZidingyi", "10");
        Chats.deliver(app, equity);
        shown = AppDriver.textOf(root);
        assertTrue(shown, shown.contains("创业大礼包专属权益") && shown.contains("免费工商注册咨询") && shown.contains("查看惠企政策"));
        Lists.tapListItem(app, root, "免费工商注册咨询");
        app.settle();
        EMMessage reply = EMClient.getInstance().chatManager().getConversation("m1004").getLastMessage();
        assertEquals("免费工商注册咨询", ((EMTextMessageBody) reply.getBody()).getMessage());
        assertEquals(EMMessage.Direct.SEND, reply.direct());
        Lists.tapListItem(app, root, "查看惠企政策");
        assertEquals(PolicyHomeActivity.class.getName(), app.awaitStartedIntent().getComponent().getClassName());

        // the merchant recalls its first message: it goes, and the recall note shows in its place
        EMClient.getInstance().chatManager().recallMessages(List.of(hello));
        app.settle();
        shown = AppDriver.textOf(root);
        assertFalse(shown, shown.contains("您好，请问需要什么服务？"));
        assertTrue(shown, shown.contains("对方撤回了一条消息"));
    }
}
