/*
 * Renders a message whose "need" string attribute holds the text, colouring the middle part of
 * that text. The sender and receiver layouts differ. The send-state hooks toggle the progress and
 * status views, and an EaseDingMessageHelper listener keeps the group read count current.
 * onSetClick ignores its listener, so taps on this row reach no listener.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.manager.EaseDingMessageHelper;

/**
 * 需求
 */
public class ChatRowNeed extends EaseChatRow {

    private TextView tvActivityContentChat;

    public ChatRowNeed(Context context, boolean isSender) {
        super(context, isSender);
    }

    /**
     * post queues the update on the view's UI thread; on received rows ackedView is left
     * unchanged.
     */
    public void onAckUserUpdate(int count) {
        if (ackedView == null) {
            return;
        }

        ackedView.post(() -> {
            if (isSender()) {
                ackedView.setVisibility(VISIBLE);
                ackedView.setText(String.format(getContext().getString(R.string.group_ack_read_count), count));
            }
        });
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(isSender ? R.layout.ease_row_sent_need : R.layout.ease_row_received_need, this);
    }

    @Override
    protected void onFindViewById() {
        tvActivityContentChat = (TextView) findViewById(R.id.tv_activity_content_chat);
    }

    @Override
    protected void onSetUpView() {
        // When the attribute is missing or empty, no text is set and the view keeps whatever text
        // it already had.
        String need = message.getStringAttribute("need","");
        if (!TextUtils.isEmpty(need)){
            tvActivityContentChat.setText(getSpanText(need));
        }
    }

    // Highlights the text between the 9-character prefix and the 13-character suffix
    private SpannableString getSpanText(String content) {
        SpannableString textSpan = new SpannableString(content);
        // A span is added only when the length is greater than 22. For a 30-character string,
        // indices 9 to 17 are coloured (8 characters). A 22-character string gets no span, because
        // 22 - 13 = 9 is not greater than 9; this check also keeps the span's start before its
        // end.
        if (content.length() - 13 > 9) {
            textSpan.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // The colour is read from resources each time the span is drawn. Turning off
                    // the underline makes the span look like coloured text rather than a link.
                    ds.setColor(getResources().getColor(R.color.color_027aff));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {

                }
            }, 9, content.length() - 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return textSpan;
    }

    @Override
    protected void onSetClick(MessageListItemClickListener itemClickListener) {

    }

    @Override
    protected void onMessageCreate() {
        setStatus(VISIBLE, GONE);
    }

    @Override
    protected void onMessageSuccess() {
        setStatus(GONE, GONE);

        // For a sent ack message, the current group ack count is shown at once.
        if (isSender()) {
            if (EaseDingMessageHelper.get().isDingMessage(message)) {
                if (ackedView != null) {
                    ackedView.setVisibility(VISIBLE);
                    int count = message.groupAckCount();
                    ackedView.setText(String.format(getContext().getString(R.string.group_ack_read_count), count));
                }
            }
        }

        // Registered for every message, whatever its direction, so later ack changes update the
        // count.
        EaseDingMessageHelper.get().setUserUpdateListener(message, userUpdateListener);
    }

    @Override
    protected void onMessageError() {
        setStatus(GONE, VISIBLE);
    }

    @Override
    protected void onMessageInProgress() {
        setStatus(VISIBLE, GONE);
    }

    /**
     * Either view can be null, so each one is checked before its visibility is changed.
     */
    private void setStatus(int progressBarVisibility, int statusImageVisibility) {
        if (progressBar != null) {
            progressBar.setVisibility(progressBarVisibility);
        }
        if (statusView != null) {
            statusView.setVisibility(statusImageVisibility);
        }
    }

    /**
     * Passes the number of acknowledging users to onAckUserUpdate.
     */
    private EaseDingMessageHelper.IAckUserUpdateListener userUpdateListener = (messageAckUsers) -> {
        onAckUserUpdate(messageAckUsers.size());
    };
}
