// Stand-in for Umeng push (com.umeng.message): one push message, kept as the JSON it came in (its "body" holds
// title, text, after_open, activity ...; "display_type" is "notification" or "custom").
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw == null ? new JSONObject() : raw;
    }

    public JSONObject getRaw() {
        return raw;
    }
}
