// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit 3.9.2, customised): "ding" (read-receipt) messages in
// groups. The local IM has no groups and so delivers no read acks: listeners are kept but never called.
package com.hyphenate.easeui.manager;

import com.hyphenate.chat.EMMessage;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EaseDingMessageHelper {

    private static final String KEY_DING = "EMDingMessage";
    private static final EaseDingMessageHelper INSTANCE = new EaseDingMessageHelper();

    public interface IAckUserUpdateListener {
        void onUpdate(List<String> list);
    }

    private final Map<String, WeakReference<IAckUserUpdateListener>> listeners = new HashMap<>();

    public static EaseDingMessageHelper get() {
        return INSTANCE;
    }

    public boolean isDingMessage(EMMessage message) {
        return message.getChatType() == EMMessage.ChatType.GroupChat && message.getBooleanAttribute(KEY_DING, false);
    }

    public synchronized void setUserUpdateListener(EMMessage message, IAckUserUpdateListener listener) {
        if (isDingMessage(message)) {
            listeners.put(message.getMsgId(), new WeakReference<>(listener));
        }
    }
}
