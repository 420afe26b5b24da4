package com.renrevik.component.bean;

import com.hyphenate.chat.EMMessage;

/**
 * EventBus event: the newest received chat message, for the in-app message popup.
 */
public class LastChat {
    private EMMessage emMessage;

    public LastChat(EMMessage emMessage) {
        this.emMessage = emMessage;
    }

    public EMMessage getEmMessage() {
        return emMessage;
    }
}
