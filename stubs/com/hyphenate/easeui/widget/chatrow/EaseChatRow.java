// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit 3.9.2, customised): base of a chat row. A subclass
// inflates its sent or received layout into the row; the base finds the common views (time, avatar,
// bubble, progress, failed mark, read count) by id, binds them and calls the subclass's hooks.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class EaseChatRow extends LinearLayout {

    protected Context context;
    protected LayoutInflater inflater;
    protected boolean isSender;
    protected EMMessage message;
    protected int position;

    protected TextView timeStampView;
    protected ImageView userAvatarView;
    protected View bubbleLayout;
    protected View progressBar;
    protected View statusView;
    protected TextView ackedView;

    protected MessageListItemClickListener itemClickListener;

    public EaseChatRow(Context context, boolean isSender) {
        super(context);
        this.context = context;
        this.isSender = isSender;
        this.inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        onInflateView();
        timeStampView = (TextView) findViewById(R.id.timestamp);
        userAvatarView = (ImageView) findViewById(R.id.iv_userhead);
        bubbleLayout = findViewById(R.id.bubble);
        progressBar = findViewById(R.id.progress_bar);
        statusView = findViewById(R.id.msg_status);
        ackedView = (TextView) findViewById(R.id.tv_ack);
        onFindViewById();
    }

    public boolean isSender() {
        return isSender;
    }

    /** Binds the row to a message; the time shows above it when {@code showTimestamp}. */
    public void setUpView(EMMessage message, int position, MessageListItemClickListener itemClickListener, boolean showTimestamp) {
        this.message = message;
        this.position = position;
        this.itemClickListener = itemClickListener;
        setUpBaseView(showTimestamp);
        onSetUpView();
        setClickListeners();
        onSetClick(itemClickListener);
        updateStatus();
    }

    private void setUpBaseView(boolean showTimestamp) {
        if (timeStampView != null) {
            timeStampView.setVisibility(showTimestamp ? VISIBLE : GONE);
            timeStampView.setText(formatTime(message.getMsgTime()));
        }
        // Unlike EaseIMKit, which shows the read mark on a sent message once the peer has acked
        // it, this stub always hides the mark.
        if (ackedView != null) {
            ackedView.setVisibility(GONE);
        }
        // EaseIMKit takes the avatar from the app's user profile provider; this stub reads only
        // the message attribute and falls back to the app icon when it is empty or missing.
        if (userAvatarView != null) {
            // The sender's avatar travels with each message; From is the sender either way.
            String avatar = message.getStringAttribute("FromHeadUrl", "");
            if (TextUtils.isEmpty(avatar)) {
                userAvatarView.setImageResource(android.R.drawable.sym_def_app_icon);
            } else {
                Glide.with(context).load(avatar).placeholder(android.R.drawable.sym_def_app_icon).into(userAvatarView);
            }
        }
    }

    private static String formatTime(long time) {
        String pattern = isToday(time) ? "HH:mm" : "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    private static boolean isToday(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR) && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    private void setClickListeners() {
        if (bubbleLayout != null) {
            bubbleLayout.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onBubbleClick(message);
                }
            });
            bubbleLayout.setOnLongClickListener(v -> itemClickListener != null && itemClickListener.onBubbleLongClick(v, message));
        }
        if (userAvatarView != null) {
            userAvatarView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onUserAvatarClick(message.getFrom());
                }
            });
            userAvatarView.setOnLongClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onUserAvatarLongClick(message.getFrom());
                }
                return itemClickListener != null;
            });
        }
    }

    private void updateStatus() {
        switch (message.status()) {
            case CREATE:
                onMessageCreate();
                break;
            case SUCCESS:
                onMessageSuccess();
                break;
            case FAIL:
                onMessageError();
                break;
            case INPROGRESS:
                onMessageInProgress();
                break;
        }
    }

    private void showStatus(int progressVisibility, int statusVisibility) {
        if (progressBar != null) {
            progressBar.setVisibility(progressVisibility);
        }
        if (statusView != null) {
            statusView.setVisibility(statusVisibility);
        }
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();

    protected abstract void onSetClick(MessageListItemClickListener itemClickListener);

    protected void onMessageCreate() {
        showStatus(VISIBLE, GONE);
    }

    protected void onMessageSuccess() {
        showStatus(GONE, GONE);
    }

    protected void onMessageError() {
        showStatus(GONE, VISIBLE);
    }

    protected void onMessageInProgress() {
        showStatus(VISIBLE, GONE);
    }
}
