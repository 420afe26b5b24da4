// Stand-in for the Hyphenate chat SDK (io.hyphenate:hyphenate-chat 3.9.2): what the IM reports about
// incoming messages. The local IM calls it on the thread that hands in the messages.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);

    default void onCmdMessageReceived(List<EMMessage> messages) {
    }

    default void onMessageRead(List<EMMessage> messages) {
    }

    default void onMessageRecalled(List<EMMessage> messages) {
    }
}
