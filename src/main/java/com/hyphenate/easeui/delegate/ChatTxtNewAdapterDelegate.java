/*
 * Claims the goods-card text messages for the message list, and builds their ChatRowTxtNew row
 * with a ChatNeedViewHolder.
 */
package com.hyphenate.easeui.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.ChatNeedViewHolder;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.easeui.widget.chatrow.ChatRowTxtNew;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * Renders the goods card, a text message whose EMCommunicateZidingyi attribute is "4" (goodTitle,
 * goodHeadImage, discountPrice attributes), as a ChatRowTxtNew row.
 */
public class ChatTxtNewAdapterDelegate extends EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder> {

    @Override
    public boolean isForViewType(EMMessage item, int position) {
        // A missing EMCommunicateZidingyi attribute reads as "0", which never equals "4", so plain
        // text messages fall through to other delegates.
        return item.getType() == EMMessage.Type.TXT && item.getStringAttribute("EMCommunicateZidingyi", "0").equals("4");
    }

    @Override
    protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender) {
        return new ChatRowTxtNew(parent.getContext(), isSender);
    }

    @Override
    protected EaseChatRowViewHolder createViewHolder(View view, MessageListItemClickListener itemClickListener) {
        // The card uses the holder shared by the ext-attribute card rows rather than the plain row
        // holder.
        return new ChatNeedViewHolder(view, itemClickListener);
    }
}
