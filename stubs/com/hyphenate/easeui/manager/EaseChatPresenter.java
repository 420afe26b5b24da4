// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit 3.9.2, customised): the kit's base listener for IM
// message callbacks (register it with EMChatManager.addMessageListener); the app's ChatPresenter
// extends it. Its context is the one EaseIM was started with.
package com.hyphenate.easeui.manager;

import android.content.Context;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.model.EaseNotifier;

import java.util.List;

public class EaseChatPresenter implements EMMessageListener {

    protected Context context;

    public EaseChatPresenter() {
        context = EaseIM.getInstance().getContext();
    }

    public EaseNotifier getNotifier() {
        return EaseIM.getInstance().getNotifier();
    }

    /** Notes the groups in which these messages mention the user. */
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        EaseAtMessageHelper.get().parseMessages(messages);
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
    }
}
