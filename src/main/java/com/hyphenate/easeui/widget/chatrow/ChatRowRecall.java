/*
 * Renders a recalled message as a single line of notice text. The text is chosen from three string
 * resources by comparing the message direction and the "message_recaller" attribute with the
 * sender id. The row takes no click listener and shows no send status.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;

/**
 * 撤回消息布局
 */
public class ChatRowRecall extends EaseChatRow {

    private TextView contentView;

    public ChatRowRecall(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.ease_row_recall_message, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.text_content);
    }

    @Override
    protected void onSetUpView() {
        String notice;
        String recallBy = message.getStringAttribute("message_recaller","");
        String sender = message.getFrom();

        // A sent message that has no recorded recaller, or that was recalled by its own sender,
        // gets the self-recall notice.
        if (message.direct() == EMMessage.Direct.SEND && (TextUtils.isEmpty(recallBy) || (!TextUtils.isEmpty(recallBy) && TextUtils.equals(recallBy,sender)))){
            notice = String.format(context.getString(R.string.msg_recall_by_self));
        }else if (!TextUtils.isEmpty(recallBy) && !TextUtils.equals(recallBy,sender)){
            notice = String.format(context.getString(R.string.msg_recall_by_another),recallBy,sender);
        }else {
            notice = String.format(context.getString(R.string.msg_recall_by_user), "对方");
        }

        contentView.setText(notice);
    }

    @Override
    protected void onSetClick(MessageListItemClickListener itemClickListener) {

    }
}
