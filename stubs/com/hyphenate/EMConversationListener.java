// Stand-in for the Hyphenate chat SDK (io.hyphenate:hyphenate-chat 3.9.2): conversation change
// callbacks (the app implements it; the local IM has no server-side read receipts to report).
package com.hyphenate;

public interface EMConversationListener {

    void onCoversationUpdate();

    default void onConversationRead(String from, String to) {
    }
}
