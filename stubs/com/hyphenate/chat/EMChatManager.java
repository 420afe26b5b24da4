// Stand-in for the Hyphenate chat SDK (io.hyphenate:hyphenate-chat 3.9.2): conversations and messages,
// kept in memory per logged-in user, with no server. Sending stores the message and reports it sent;
// receiveMessages(...) is how code in this process (a test, the backend replacement) delivers
// incoming messages, as the IM cloud would.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    /** Error code the SDK reports when sending without a logged-in user. */
    public static final int USER_NOT_LOGIN = 201;

    private final EMClient client;
    /** user id → (conversation id → conversation); "" holds what is saved while nobody is logged in. */
    private final Map<String, Map<String, EMConversation>> store = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    private Map<String, EMConversation> conversations() {
        String user = client.getCurrentUser();
        Map<String, EMConversation> map = store.get(user == null ? "" : user);
        if (map == null) {
            map = new LinkedHashMap<>();
            store.put(user == null ? "" : user, map);
        }
        return map;
    }

    private static EMConversation.EMConversationType typeOf(EMMessage.ChatType chatType) {
        if (chatType == EMMessage.ChatType.GroupChat) {
            return EMConversation.EMConversationType.GroupChat;
        }
        if (chatType == EMMessage.ChatType.ChatRoom) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }

    private synchronized void store(EMMessage message) {
        getConversation(message.conversationId(), typeOf(message.getChatType()), true).insertMessage(message);
    }

    /**
     * Stores the message in its conversation and reports it sent through its status callback. Without
     * a logged-in user it is stored as failed and the callback gets USER_NOT_LOGIN.
     */
    public void sendMessage(EMMessage message) {
        message.setDirection(EMMessage.Direct.SEND);
        if (message.getFrom() == null) {
            message.setFrom(client.getCurrentUser());
        }
        message.setStatus(EMMessage.Status.INPROGRESS);
        store(message);
        EMCallBack callback = message.getMessageStatusCallback();
        if (!client.isLoggedInBefore()) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) {
                callback.onError(USER_NOT_LOGIN, "User is not logged in");
            }
            return;
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Stores a message locally without sending it. */
    public void saveMessage(EMMessage message) {
        store(message);
    }

    /**
     * Delivers incoming messages: each is marked received and stored in its conversation (command
     * messages are not stored), then the listeners get them on the calling thread.
     */
    public void receiveMessages(List<EMMessage> messages) {
        List<EMMessage> received = new ArrayList<>();
        List<EMMessage> commands = new ArrayList<>();
        for (EMMessage message : messages) {
            message.setDirection(EMMessage.Direct.RECEIVE);
            if (message.getTo() == null) {
                message.setTo(client.getCurrentUser());
            }
            message.setStatus(EMMessage.Status.SUCCESS);
            if (message.getType() == EMMessage.Type.CMD) {
                commands.add(message);
            } else {
                store(message);
                received.add(message);
            }
        }
        for (EMMessageListener listener : messageListeners) {
            if (!received.isEmpty()) {
                listener.onMessageReceived(received);
            }
            if (!commands.isEmpty()) {
                listener.onCmdMessageReceived(commands);
            }
        }
    }

    /**
     * Reports messages that their sender recalled, as the cloud would: each is taken out of its
     * conversation, then the listeners get them on the calling thread.
     */
    public void recallMessages(List<EMMessage> messages) {
        synchronized (this) {
            for (EMMessage message : messages) {
                EMConversation conversation = conversations().get(message.conversationId());
                if (conversation != null) {
                    conversation.removeMessage(message.getMsgId());
                }
            }
        }
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageRecalled(messages);
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** The conversations live in memory already; there is no database to load them from. */
    public void loadAllConversations() {
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations());
    }

    /** Null when there is no such conversation. */
    public synchronized EMConversation getConversation(String id) {
        return conversations().get(id);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = conversations().get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            conversations().put(id, conversation);
        }
        return conversation;
    }

    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        return conversations().remove(id) != null;
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }
}
