/*
 * Renders a goods card from message attributes: Glide loads the image into imgGoodChat, and the
 * title and price are shown as text, with a currency sign added to numeric prices. The sender and
 * receiver layouts differ. The send-state hooks toggle the progress and status views, and an
 * EaseDingMessageHelper listener keeps the group read count current. onSetClick ignores its
 * listener.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.manager.EaseDingMessageHelper;
import com.renrevik.base.utils.NumberUtils;

/**
 * 文字消息
 */
public class ChatRowTxtNew extends EaseChatRow {

    private TextView tvGoodTitleChat;
    private TextView tvGoodPriceChat;
    private ImageView imgGoodChat;

    public ChatRowTxtNew(Context context, boolean isSender) {
        super(context, isSender);
    }

    /**
     * post queues the update on the view's UI thread; for received rows the count stays hidden.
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
        inflater.inflate(isSender ? R.layout.ease_row_sent_txt_new : R.layout.ease_row_received_txt_new, this);
    }

    @Override
    protected void onFindViewById() {
        tvGoodTitleChat = (TextView) findViewById(R.id.tv_good_title_chat);
        tvGoodPriceChat = (TextView) findViewById(R.id.tv_good_price_chat);
        imgGoodChat = (ImageView) findViewById(R.id.img_good_chat);
    }

    @Override
    protected void onSetUpView() {
        // Every attribute defaults to an empty string, so a missing key yields empty text rather
        // than null.
        String goodHeadImage = message.getStringAttribute("goodHeadImage", "");
        String goodTitle = message.getStringAttribute("goodTitle", "");
        String goodPrice = message.getStringAttribute("discountPrice", "");
        String FromHeadUrl = message.getStringAttribute("FromHeadUrl", "");
        String ToHeadUrl = message.getStringAttribute("ToHeadUrl", "");
        String phone = message.getStringAttribute("phone", "");

        Glide.with(getContext()).load(goodHeadImage).into(imgGoodChat);
        tvGoodTitleChat.setText(goodTitle);

        // The sign is added only when NumberUtils.isNum accepts the string. For example, "199" is
        // shown as "¥ 199", while any other text is shown unchanged.
        if (NumberUtils.isNum(goodPrice)) {
            tvGoodPriceChat.setText("¥ " + goodPrice);
        } else {
            tvGoodPriceChat.setText(goodPrice);
        }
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

        // For a sent ack message, the group ack count is shown immediately.
        if (isSender()) {
            if (EaseDingMessageHelper.get().isDingMessage(message)) {
                if (ackedView != null) {
                    ackedView.setVisibility(VISIBLE);
                    int count = message.groupAckCount();
                    ackedView.setText(String.format(getContext().getString(R.string.group_ack_read_count), count));
                }
            }
        }

        // Registered for every message, so later ack updates call back into onAckUserUpdate.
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
     * Either view can be null, so each one is checked before its visibility is set.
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
