/*
 * Claims text messages whose "EMCommunicateZidingyi" attribute is "2" or "6" and shows both values
 * with one row type, ChatRowNeed, held by ChatNeedViewHolder.
 */
package com.hyphenate.easeui.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.ChatNeedViewHolder;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.easeui.widget.chatrow.ChatRowNeed;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class ChatNeedAdapterDelegate extends EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder> {

    @Override
    public boolean isForViewType(EMMessage item, int position) {
        // The attribute is looked up once per value, each time defaulting to "0", so a message
        // lacking it matches neither; only TXT messages get this far.
        return item.getType() == EMMessage.Type.TXT && (item.getStringAttribute("EMCommunicateZidingyi","0").equals("2")
                || item.getStringAttribute("EMCommunicateZidingyi","0").equals("6"));
    }

    @Override
    protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender) {
        return new ChatRowNeed(parent.getContext(), isSender);
    }

    @Override
    protected EaseChatRowViewHolder createViewHolder(View view, MessageListItemClickListener itemClickListener) {
        return new ChatNeedViewHolder(view,itemClickListener);
    }
}
