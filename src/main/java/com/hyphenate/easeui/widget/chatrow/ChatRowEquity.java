/*
 * Renders a chat message whose text body is JSON describing a package of privileges. onSetUpView
 * parses the body with Gson into ComboEquityBean, shows its title, and lists the privileges in a
 * non-scrolling RecyclerView through ComboEquityAdapter. Tapping a privilege builds a single-chat
 * text message with the sender and receiver profile attributes swapped, and hands it to the
 * listener stored by onSetClick. The send-state hooks toggle the progress and status views, and an
 * EaseDingMessageHelper listener refreshes the group read count. onFindViewById must run before
 * onSetUpView, because onSetUpView dereferences the views it finds.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.adapter.ComboEquityAdapter;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.manager.EaseDingMessageHelper;
import com.hyphenate.easeui.model.ComboEquityBean;

import java.util.ArrayList;
import java.util.List;

// 法卡
public class ChatRowEquity extends EaseChatRow {

    private TextView tvEquityDesc;
    private RecyclerView rvEquityList;
    /**
     * Reused across binds of this row. The adapter and the click handler both read it, so a click
     * position always maps to its current contents.
     */
    private List<ComboEquityBean.PrivilegesDTO> comboEquityBeanList = new ArrayList<>();
    /**
     * Read when a click happens rather than when the adapter is built, so a listener assigned
     * after onSetUpView still receives clicks.
     */
    private MessageListItemClickListener messageListItemClickListener;

    public ChatRowEquity(Context context, boolean isSender) {
        super(context, isSender);
    }

    /**
     * post queues the update on the view's UI thread, so this can be called from any thread. On
     * received rows the lambda leaves ackedView untouched.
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
        inflater.inflate(isSender ? R.layout.ease_row_sent_equity : R.layout.ease_row_received_equity, this);
    }

    @Override
    protected void onFindViewById() {
        tvEquityDesc = (TextView) findViewById(R.id.tv_equity_desc);
        rvEquityList = (RecyclerView) findViewById(R.id.rv_equity_list);
    }

    @Override
    protected void onSetUpView() {
        // The cast assumes a text body; any other body type throws ClassCastException here.
        EMTextMessageBody body = (EMTextMessageBody) message.getBody();
        String jsonString = body.getMessage();
        if (!TextUtils.isEmpty(jsonString)) {
            Gson gson = new Gson();
            // If the body is not valid JSON, Gson throws and nothing below runs.
            ComboEquityBean comboEquityBean = gson.fromJson(jsonString, ComboEquityBean.class);
            if (comboEquityBean != null) {
                tvEquityDesc.setText(comboEquityBean.getComboTitle());

                // The list is replaced only when the new bean has at least one privilege. A null
                // bean or an empty privilege list leaves the entries from an earlier bind in
                // place, and the adapter shows those.
                if (comboEquityBean.getPrivileges() != null && comboEquityBean.getPrivileges().size() > 0) {
                    comboEquityBeanList.clear();
                    comboEquityBeanList.addAll(comboEquityBean.getPrivileges());
                }
            }

            ComboEquityAdapter comboEquityAdapter = new ComboEquityAdapter(context, comboEquityBeanList);
            comboEquityAdapter.setOnItemViewClick(new ComboEquityAdapter.onItemViewClick() {
                @Override
                public void itemClick(int position) {
                    if (messageListItemClickListener != null) {
                        EMMessage activityMessage;
                        // The message text is the tapped privilege's title, and it is addressed to
                        // the original FromHXId, trimmed and lowercased. If that attribute is
                        // missing, the recipient is an empty string.
                        activityMessage = EMMessage.createTxtSendMessage(comboEquityBeanList.get(position).getPrivilegeTitle(), message.getStringAttribute("FromHXId", "").trim().toLowerCase());
                        activityMessage.setChatType(EMMessage.ChatType.Chat);

                        // The From and To fields are swapped, so the new message carries the
                        // profile of the side that received the card as its sender.
                        activityMessage.setAttribute("FromNickName", message.getStringAttribute("ToNickName", ""));
                        activityMessage.setAttribute("FromHeadUrl", message.getStringAttribute("ToHeadUrl", ""));
                        activityMessage.setAttribute("FromHXId", message.getStringAttribute("ToHXId", "").trim().toLowerCase());
                        activityMessage.setAttribute("ToNickName", message.getStringAttribute("FromNickName", ""));
                        activityMessage.setAttribute("ToHeadUrl", message.getStringAttribute("FromHeadUrl", ""));
                        activityMessage.setAttribute("ToHXId", message.getStringAttribute("FromHXId", "").trim().toLowerCase());

                        // attachInfo is copied only when it is non-empty, so an empty value adds
                        // no attribute.
                        if (!TextUtils.isEmpty(comboEquityBeanList.get(position).getAttachInfo()))
                        activityMessage.setAttribute("attachInfo", comboEquityBeanList.get(position).getAttachInfo());

                        // The row only builds the message. Whether it is sent is up to the
                        // listener.
                        messageListItemClickListener.onListItemClick(activityMessage,position);
                    }
                }
            });

            rvEquityList.setHasFixedSize(true);
            // Vertical scrolling is disabled, so the nested list does not take scroll gestures
            // from the chat list that contains it.
            rvEquityList.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            rvEquityList.setAdapter(comboEquityAdapter);
        }
    }

    @Override
    protected void onSetClick(MessageListItemClickListener itemClickListener) {
        messageListItemClickListener = itemClickListener;
    }

    @Override
    protected void onMessageCreate() {
        setStatus(VISIBLE, GONE);
    }

    @Override
    protected void onMessageSuccess() {
        setStatus(GONE, GONE);

        // For a sent ack message, the current group ack count is shown right away instead of
        // waiting for a listener callback.
        if (isSender()) {
            if (EaseDingMessageHelper.get().isDingMessage(message)) {
                if (ackedView != null) {
                    ackedView.setVisibility(VISIBLE);
                    int count = message.groupAckCount();
                    ackedView.setText(String.format(getContext().getString(R.string.group_ack_read_count), count));
                }
            }
        }

        // Registered for sent and received messages alike. Later changes to the set of ack users
        // arrive through userUpdateListener.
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
     * Either view can be null for a given layout, so each one is checked before use.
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
     * Turns the list of users who acknowledged the message into the count shown by
     * onAckUserUpdate.
     */
    private EaseDingMessageHelper.IAckUserUpdateListener userUpdateListener = (messageAckUsers) -> {
        onAckUserUpdate(messageAckUsers.size());
    };
}
