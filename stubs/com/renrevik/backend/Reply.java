// Part of the stand-in for the app's backend server: the reply envelope, paging and small JSON helpers.
package com.renrevik.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class Reply {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private Reply() {
    }

    /** Wrong input: answered with HTTP 200, isSuccess false and this message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(String msg) {
            this(-1, msg);
        }

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** The request needs a user and carries no valid token: answered with HTTP 401 and code 10086. */
    static final class TokenError extends RuntimeException {
        TokenError() {
            super("登录状态已过期");
        }
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String today() {
        return LocalDateTime.now().format(DAY);
    }

    static JsonObject envelope(int code, boolean success, String msg, JsonElement content) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("isSuccess", success);
        o.addProperty("success", success);
        o.addProperty("msg", msg);
        o.addProperty("serverTime", now());
        o.add("content", content == null ? JsonNull.INSTANCE : content);
        return o;
    }

    static JsonObject ok(JsonElement content) {
        return envelope(0, true, "操作成功", content);
    }

    static JsonObject error(int code, String msg) {
        return envelope(code, false, msg, JsonNull.INSTANCE);
    }

    static JsonObject tokenExpired() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 10086);
        o.addProperty("isSuccess", false);
        o.addProperty("success", false);
        o.addProperty("msg", "登录状态已过期");
        return o;
    }

    /** {hasNext, totalCount, data} for the requested page (pageIndex 1-based; pageSize 0 = count only). */
    static JsonObject page(List<? extends JsonElement> all, Req r) {
        int size = r.pageSize();
        int index = Math.max(1, r.pageIndex());
        JsonArray data = new JsonArray();
        int from = (index - 1) * size;
        int to = Math.min(all.size(), from + size);
        for (int i = from; i < to; i++) {
            data.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("hasNext", size > 0 && to < all.size());
        o.addProperty("totalCount", all.size());
        o.add("data", data);
        return o;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], tree(kv[i + 1]));
        }
        return o;
    }

    static JsonElement tree(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        return GSON.toJsonTree(v);
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    static JsonArray strings(Collection<String> items) {
        JsonArray a = new JsonArray();
        for (String s : items) {
            a.add(s);
        }
        return a;
    }

    /** A copy of the named keys of src (absent keys are left out). */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (src != null && src.has(k)) {
                o.add(k, src.get(k).deepCopy());
            }
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String str(JsonObject o, String key, String def) {
        String s = str(o, key);
        return s == null ? def : s;
    }

    static double num(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean bool(JsonObject o, String key) {
        String s = str(o, key);
        return "true".equals(s) || "1".equals(s);
    }

    static List<String> list(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        if (o != null && o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
            }
        }
        return out;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }
}
