/*
 * Claims text messages whose "EMCommunicateZidingyi" attribute equals "5" and shows them as an
 * EaseChatRowMerchant row held by a ChatNeedViewHolder, the same holder type
 * ChatNeedAdapterDelegate uses for its rows.
 */
package com.hyphenate.easeui.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.ChatNeedViewHolder;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowMerchant;

public class ChatMerchantAdapterDelegate extends EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder> {

    @Override
    public boolean isForViewType(EMMessage item, int position) {
        // A message lacking the attribute reads "0" and is not claimed; the type check runs first,
        // so non-text messages never reach the attribute lookup.
        return item.getType() == EMMessage.Type.TXT && item.getStringAttribute("EMCommunicateZidingyi","0").equals("5");
    }

    @Override
    protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender) {
        return new EaseChatRowMerchant(parent.getContext(), isSender);
    }

    @Override
    protected EaseChatRowViewHolder createViewHolder(View view, MessageListItemClickListener itemClickListener) {
        return new ChatNeedViewHolder(view,itemClickListener);
    }
}
