package com.hyphenate.easeui.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.hyphenate.easeui.interfaces.MessageListItemClickListener;

/**
 * Holder of the card rows drawn from ext attributes (need card, merchant card).
 */
public class ChatNeedViewHolder extends EaseChatRowViewHolder {

    public ChatNeedViewHolder(@NonNull View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
    }
}
