// Part of the stand-in for the app's backend server: one API request ({"head": {...}, "content": ...}).
package com.renrevik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class Req {
    final String path;
    /** The part after a prefix route (the pay code of payment/app/{code}), else "". */
    final String suffix;
    final JsonObject head;
    final JsonElement content;
    final Store.User user;

    Req(String path, String suffix, JsonObject head, JsonElement content, Store.User user) {
        this.path = path;
        this.suffix = suffix;
        this.head = head == null ? new JsonObject() : head;
        this.content = content;
        this.user = user;
    }

    /** The content object (an empty one when the content is absent or an array). */
    JsonObject c() {
        return content != null && content.isJsonObject() ? content.getAsJsonObject() : new JsonObject();
    }

    /** The content array of postList requests. */
    JsonArray items() {
        return content != null && content.isJsonArray() ? content.getAsJsonArray() : new JsonArray();
    }

    JsonObject search() {
        JsonObject c = c();
        return c.has("search") && c.get("search").isJsonObject() ? c.getAsJsonObject("search") : new JsonObject();
    }

    String str(String key) {
        return Reply.str(c(), key);
    }

    /** A required string: empty → error reply with msg. */
    String need(String key, String msg) {
        String s = str(key);
        if (Reply.empty(s)) {
            throw new Reply.Fail(msg);
        }
        return s.trim();
    }

    int num(String key, int def) {
        String s = str(key);
        try {
            return Reply.empty(s) ? def : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    boolean bool(String key) {
        return Reply.bool(c(), key);
    }

    List<String> list(String key) {
        return Reply.list(c(), key);
    }

    String s(String key) {
        String v = Reply.str(search(), key);
        return Reply.empty(v) ? null : v.trim();
    }

    int pageIndex() {
        return num("pageIndex", num("page", 1));
    }

    int pageSize() {
        return num("pageSize", 10);
    }

    /** The city the request is about: content/search cityCode, else the head's look city. */
    String city() {
        String c = str("cityCode");
        if (Reply.empty(c)) {
            c = s("cityCode");
        }
        if (Reply.empty(c)) {
            c = Reply.str(head, "cityCode");
        }
        return Reply.empty(c) ? null : c.trim();
    }

    Store.User user() {
        if (user == null) {
            throw new Reply.TokenError();
        }
        return user;
    }
}
