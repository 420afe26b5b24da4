/*
 * Claims text messages whose "EMCommunicateZidingyi" attribute equals "10" and shows them as a
 * ChatRowEquity row held by a ChatEquityViewHolder, through overrides of
 * EaseMessageAdapterDelegate's match, row and holder hooks.
 */
package com.hyphenate.easeui.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.ChatEquityViewHolder;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.easeui.widget.chatrow.ChatRowEquity;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class ChatEquityAdapterDelegate extends EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder> {

    @Override
    public boolean isForViewType(EMMessage item, int position) {
        // A message without the attribute reads the default "0", so only an explicit "10" matches;
        // the && short-circuits, so non-TXT messages are rejected before the attribute is read.
        return item.getType() == EMMessage.Type.TXT && item.getStringAttribute("EMCommunicateZidingyi","0").equals("10");
    }

    @Override
    protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender) {
        return new ChatRowEquity(parent.getContext(), isSender);
    }

    @Override
    protected EaseChatRowViewHolder createViewHolder(View view, MessageListItemClickListener itemClickListener) {
        return new ChatEquityViewHolder(view,itemClickListener);
    }
}
