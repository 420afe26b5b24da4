package com.hyphenate.easeui.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.hyphenate.easeui.interfaces.MessageListItemClickListener;

/**
 * Holder of the package-equity row (ChatRowEquity); the row handles its own list taps.
 */
public class ChatEquityViewHolder extends EaseChatRowViewHolder {

    public ChatEquityViewHolder(@NonNull View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
    }
}
