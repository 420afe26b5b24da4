// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit 3.9.2, customised): the message list of a chat
// screen, a RecyclerView over the conversation's messages drawn by the registered message types
// (EaseMessageTypeSetManager). Showing the messages marks them read.
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.adapter.EaseMessageAdapter;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.manager.EaseMessageTypeSetManager;
import com.hyphenate.easeui.manager.EaseThreadManager;

public class EaseChatMessageListLayout extends FrameLayout {

    private final RecyclerView recyclerView;
    private final EaseMessageAdapter adapter = new EaseMessageAdapter();
    private EMConversation conversation;

    public EaseChatMessageListLayout(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        EaseMessageTypeSetManager.getInstance().registerMessageType(adapter);
        recyclerView.setAdapter(adapter);
        addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void init(EMConversation conversation, MessageListItemClickListener itemClickListener) {
        this.conversation = conversation;
        adapter.setListItemClickListener(itemClickListener);
    }

    /** Reloads the messages and scrolls to the newest one (on the main thread). */
    public void refreshToLatest() {
        EaseThreadManager.getInstance().runOnMainThread(() -> {
            reload();
            if (adapter.getItemCount() > 0) {
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        });
    }

    private void reload() {
        if (conversation == null) {
            return;
        }
        adapter.setData(conversation.getAllMessages());
        conversation.markAllMessagesAsRead();
    }
}
