package com.renrevik.component.testing;

import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.renrevik.component.R;
import com.renrevik.component.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/** The chats with merchants as the IM carries them: messages a merchant sends, what a conversation holds, its bubbles. */
public final class Chats {
    private Chats() {
    }

    /** A text message from the merchant's IM account to the logged-in user, with the ext attributes merchants send. */
    public static EMMessage fromMerchant(String text, String easeId, String name) {
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.addBody(new EMTextMessageBody(text));
        m.setFrom(easeId);
        m.setAttribute("FromHXId", easeId);
        m.setAttribute("FromNickName", name);
        m.setAttribute("FromHeadUrl", "");
        m.setAttribute("ToHXId", Utils.getEaseIMId());
        m.setAttribute("ToNickName", Utils.getNickName());
        m.setAttribute("ToHeadUrl", "");
        return m;
    }

    /** The IM delivers the messages (as its cloud would); the app's answers are let come back. */
    public static void deliver(AppDriver app, EMMessage... messages) {
        EMClient.getInstance().chatManager().receiveMessages(List.of(messages));
        app.settle();
    }

    /** The texts of the conversation's text messages, oldest first (none when there is no conversation). */
    public static List<String> texts(String conversationId) {
        List<String> out = new ArrayList<>();
        EMConversation c = EMClient.getInstance().chatManager().getConversation(conversationId);
        if (c != null) {
            for (EMMessage m : c.getAllMessages()) {
                if (m.getBody() instanceof EMTextMessageBody) {
                    out.add(((EMTextMessageBody) m.getBody()).getMessage());
                }
            }
        }
        return out;
    }

    /** Taps the chat bubble (R.id.bubble) around the text. */
    public static void tapBubble(AppDriver app, View root, String text) {
        View v = AppDriver.findText(root, text);
        if (v == null) {
            throw new AssertionError("nothing shows " + text + " in:\n" + AppDriver.textOf(root));
        }
        while (v.getId() != R.id.bubble) {
            v = (View) v.getParent();
        }
        app.click(v);
    }
}
