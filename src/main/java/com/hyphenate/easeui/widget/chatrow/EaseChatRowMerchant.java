/*
 * Renders a merchant card from the message attributes "shopLogo", "merchantName" and
 * "companyIntro". Glide loads the logo, and the name and introduction go into text views. The
 * sender and receiver layouts differ. The send-state hooks toggle the progress and status views,
 * and an EaseDingMessageHelper listener updates the group read count. onSetClick ignores its
 * listener, so the card forwards no taps.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.manager.EaseDingMessageHelper;

/**
 * 商家名片
 */
public class EaseChatRowMerchant extends EaseChatRow {

    private TextView tvMerchantNameChat;
    private TextView tvMerchantIntroChat;
    private ImageView imgMerchantChat;

    public EaseChatRowMerchant(Context context, boolean isSender) {
        super(context, isSender);
    }

    /**
     * post queues the update on the view's UI thread; received rows are left unchanged.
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
        inflater.inflate(isSender ? R.layout.ease_row_sent_merchant : R.layout.ease_row_received_merchant, this);
    }

    @Override
    protected void onFindViewById() {
        imgMerchantChat = (ImageView) findViewById(R.id.img_merchant_chat);
        tvMerchantNameChat = (TextView) findViewById(R.id.tv_merchant_name_chat);
        tvMerchantIntroChat = (TextView) findViewById(R.id.tv_merchant_intro_chat);
    }

    @Override
    protected void onSetUpView() {
        // Each attribute defaults to an empty string, so a missing key produces empty text instead
        // of null.
        String shopLogo = message.getStringAttribute("shopLogo", "");
        String merchantName = message.getStringAttribute("merchantName", "");
        String companyIntro = message.getStringAttribute("companyIntro", "");

        Glide.with(getContext()).load(shopLogo).into(imgMerchantChat);
        tvMerchantNameChat.setText(merchantName);
        tvMerchantIntroChat.setText(companyIntro);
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

        // Registered for both directions, so later changes in ack users refresh the count.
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
     * Passes the size of the ack-user list to onAckUserUpdate.
     */
    private EaseDingMessageHelper.IAckUserUpdateListener userUpdateListener = (messageAckUsers) -> {
        onAckUserUpdate(messageAckUsers.size());
    };
}
