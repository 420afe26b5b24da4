/*
 * Decides which messages get the recall notice row, then builds that row and a plain holder for
 * it; all other row behaviour comes from the EaseMessageAdapterDelegate base.
 */
package com.hyphenate.easeui.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.easeui.widget.chatrow.ChatRowRecall;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * Renders the local notice saved for a recalled message (ChatPresenter marks it with the boolean
 * attribute message_recall) as a ChatRowRecall row.
 */
public class ChatRecallAdapterDelegate extends EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder> {

    @Override
    public boolean isForViewType(EMMessage item, int position) {
        // Only text messages qualify. A missing message_recall attribute reads as false, so
        // ordinary text messages are left to the other delegates.
        return item.getType() == EMMessage.Type.TXT && item.getBooleanAttribute("message_recall", false);
    }

    @Override
    protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender) {
        return new ChatRowRecall(parent.getContext(), isSender);
    }

    @Override
    protected EaseChatRowViewHolder createViewHolder(View view, MessageListItemClickListener itemClickListener) {
        // The recall row needs no special holder, so the base row holder wraps it.
        return new EaseChatRowViewHolder(view, itemClickListener);
    }
}
