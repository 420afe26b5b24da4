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
        String string1;
        String recallBy = message.getStringAttribute("message_recaller","");
        String broadcast = message.getFrom();

        // A sent message reads as recalled by self when no recaller is recorded or the recaller is
        // the sender.
        if (message.direct() == EMMessage.Direct.SEND && (TextUtils.isEmpty(recallBy) || (!TextUtils.isEmpty(recallBy) && TextUtils.equals(recallBy,broadcast)))){
            string1 = String.format(context.getString(R.string.msg_recall_by_self));
        }else if (!TextUtils.isEmpty(recallBy) && !TextUtils.equals(recallBy,broadcast)){
            // The format receives the recaller first, then the sender.
            string1 = String.format(context.getString(R.string.msg_recall_by_another),recallBy,broadcast);
        }else {
            // All remaining cases, such as a received message with no other recaller, use a fixed
            // label.
            string1 = String.format(context.getString(R.string.msg_recall_by_user), "对方");
        }

        contentView.setText(string1);
    }

    @Override
    protected void onSetClick(MessageListItemClickListener itemClickListener) {

    }
}
