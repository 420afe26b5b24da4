// Stand-in for the Hyphenate chat SDK (io.hyphenate:hyphenate-chat 3.9.2): a custom message body
// (an event name the two apps agree on).
package com.hyphenate.chat;

public class EMCustomMessageBody extends EMMessageBody {

    private final String event;

    public EMCustomMessageBody(String event) {
        this.event = event;
    }

    public String event() {
        return event;
    }
}
