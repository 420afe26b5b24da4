// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit 3.9.2, customised): one entry of the conversation
// list; info is the EMConversation, timestamp the time of its last message.
package com.hyphenate.easeui.modules.conversation.model;

public class EaseConversationInfo {

    private Object info;
    private long timestamp;

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
