package com.renrevik.component.jobs.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.renrevik.component.R;
import com.renrevik.component.activity.ChatActivity;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.AppStart;
import com.renrevik.component.testing.Chats;
import com.renrevik.component.testing.Lists;
import com.renrevik.component.testing.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The messages tab: the notice entries with their unread marks, and the conversations with unread counts. */
@RunWith(RobolectricTestRunner.class)
public class MsgTabTest {
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }


    /** The unread badge of the conversation row that shows the name ("" when hidden). */
    static String unread(View list, String name) {
        View v = Lists.listRow(list, name);
        // the row: an avatar box (image + badge), then the texts
        TextView badge = (TextView) ((ViewGroup) ((ViewGroup) v).getChildAt(0)).getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void noticesAndConversationsShowWithUnreadAndAreReadOpenedAndDeleted() {
        MainActivityNew main = AppStart.startLoggedIn(app, "13913000031");
        Session.runImLogin(app);
        long now = System.currentTimeMillis();
        EMMessage first = Chats.fromMerchant("您好，请问需要办理哪项业务？", "m1002", "苏州恒信财税咨询有限公司");
        first.setMsgTime(now - 60_000);
        EMMessage second = Chats.fromMerchant("我们今天可以为您安排顾问", "m1002", "苏州恒信财税咨询有限公司");
        second.setMsgTime(now - 50_000);
        EMMessage third = Chats.fromMerchant("合同已审阅完毕", "m1004", "苏州明理律师事务所");
        third.setMsgTime(now - 1_000);
        Chats.deliver(app, first, second, third);

        AppStart.tapTab(app, main, 3);
        View tab = main.findViewById(R.id.srl_msg_list);
        // the newest notice of each kind the user has, with its unread mark
        assertEquals("欢迎加入平台", ((TextView) main.findViewById(R.id.tv_system_msg_title)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_system_msd_un_read).getVisibility());
        assertEquals("新政策发布", ((TextView) main.findViewById(R.id.tv_policy_msg_title)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_policy_msg_un_read).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_order_system).getVisibility());
        // the unread notices and chats put the dot on the messages tab
        ViewGroup msgTab = (ViewGroup) ((ViewGroup) main.findViewById(R.id.ctl_main)).getChildAt(3);
        assertEquals(View.VISIBLE, ((ViewGroup) msgTab.getChildAt(0)).getChildAt(1).getVisibility());

        // the conversations, newest first, with their unread counts
        View list = main.findViewById(R.id.rl_fragment_container);
        String shown = AppDriver.textOf(list);
        assertTrue(shown, shown.indexOf("苏州明理律师事务所") >= 0 && shown.indexOf("苏州明理律师事务所") < shown.indexOf("苏州恒信财税咨询有限公司"));
        assertTrue(shown, shown.contains("合同已审阅完毕") && shown.contains("我们今天可以为您安排顾问"));
        assertEquals("2", unread(list, "苏州恒信财税咨询有限公司"));
        assertEquals("1", unread(list, "苏州明理律师事务所"));

        // opening one reads it; back on the tab its count is gone
        Lists.tapListItem(app, list, "苏州恒信财税咨询有限公司");
        Activity chat = app.follow();
        assertTrue(chat instanceof ChatActivity);
        app.settle();
        assertTrue(AppDriver.textOf(chat.findViewById(R.id.container)).contains("我们今天可以为您安排顾问"));
        chat.onBackPressed();
        app.pauseAndResume(main);
        app.settle();
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("m1002").getUnreadMsgCount());
        assertEquals("", unread(list, "苏州恒信财税咨询有限公司"));
        assertEquals("1", unread(list, "苏州明理律师事务所"));

        // a long press deletes a conversation after the user agrees
        View row = Lists.listRow(list, "苏州明理律师事务所");
        row.performLongClick();
        app.idle();
        AppStart.agree(app);
        assertNull(EMClient.getInstance().chatManager().getConversation("m1004"));
        assertFalse(AppDriver.textOf(list).contains("苏州明理律师事务所"));

        // a message arriving while the tab is shown appears in the list at once
        Chats.deliver(app, Chats.fromMerchant("商标注册材料已收到", "m1005", "苏州远帆商标事务所"));
        shown = AppDriver.textOf(list);
        assertTrue(shown, shown.contains("苏州远帆商标事务所") && shown.contains("商标注册材料已收到"));
        assertEquals("1", unread(list, "苏州远帆商标事务所"));
        assertTrue(tab.getVisibility() == View.VISIBLE);
    }
}
