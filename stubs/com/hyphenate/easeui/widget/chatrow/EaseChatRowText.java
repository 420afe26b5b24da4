// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit 3.9.2, customised): the stock row. It draws a text
// message's text; for the other message types (which the local IM carries but does not render) it
// shows a short label.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.TextView;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.utils.EaseSmileUtils;

public class EaseChatRowText extends EaseChatRow {

    private TextView contentView;

    public EaseChatRowText(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(isSender ? R.layout.ease_row_sent_message : R.layout.ease_row_received_message, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onSetUpView() {
        contentView.setText(describe());
    }

    /**
     * Unlike EaseIMKit, which draws image, voice, video, location and file messages in rows of
     * their own, this stub puts every type into this text row as a short label.
     */
    private CharSequence describe() {
        switch (message.getType()) {
            case TXT:
                return message.getBody() instanceof EMTextMessageBody
                        ? EaseSmileUtils.getSmiledText(context, ((EMTextMessageBody) message.getBody()).getMessage()) : "";
            case IMAGE:
                return "[图片]";
            case VIDEO:
                return "[视频]";
            case VOICE:
                return "[语音]";
            case LOCATION:
                return "[位置]";
            case FILE:
                return "[文件] " + (message.getBody() instanceof EMFileMessageBody ? ((EMFileMessageBody) message.getBody()).getFileName() : "");
            case CUSTOM:
                return "[自定义消息] " + (message.getBody() instanceof EMCustomMessageBody ? ((EMCustomMessageBody) message.getBody()).event() : "");
            default:
                return "";
        }
    }

    @Override
    protected void onSetClick(MessageListItemClickListener itemClickListener) {
    }
}
