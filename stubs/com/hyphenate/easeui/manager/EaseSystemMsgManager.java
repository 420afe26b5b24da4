// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit 3.9.2, customised): the local conversation that
// holds system notices.
package com.hyphenate.easeui.manager;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

public class EaseSystemMsgManager {

    private static final String SYSTEM_CONVERSATION_ID = "em_system";
    private static final EaseSystemMsgManager INSTANCE = new EaseSystemMsgManager();

    public static EaseSystemMsgManager getInstance() {
        return INSTANCE;
    }

    public EMConversation getConversation() {
        return EMClient.getInstance().chatManager().getConversation(SYSTEM_CONVERSATION_ID, EMConversation.EMConversationType.Chat, true);
    }
}
