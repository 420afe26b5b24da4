// Part of the stand-in for the app's backend server: the in-memory state, seeded from seed.json at start.
package com.renrevik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

final class Store {
    /** One registered user and everything the app keeps per user on the server. */
    static final class User {
        final String userId;
        final String phone;
        final String regTime;
        String nickName;
        String avatar;
        final String easeMobId;
        final String easeMobPwd;
        int score;
        JsonObject policySub;
        final List<JsonObject> addresses = new ArrayList<>();
        final List<JsonObject> favourites = new ArrayList<>();
        final List<JsonObject> follows = new ArrayList<>();
        final List<JsonObject> goodsTracks = new ArrayList<>();
        final List<JsonObject> merchantTracks = new ArrayList<>();
        final List<JsonObject> orders = new ArrayList<>();
        final List<JsonObject> requirements = new ArrayList<>();
        final List<JsonObject> notices = new ArrayList<>();
        final List<JsonObject> scoreFlows = new ArrayList<>();
        final List<JsonObject> followPolicies = new ArrayList<>();
        final Set<String> labels = new LinkedHashSet<>();
        final Set<String> likedEssays = new LinkedHashSet<>();

        User(String userId, String phone, String easeMobId, String easeMobPwd) {
            this.userId = userId;
            this.phone = phone;
            this.regTime = Reply.now();
            this.nickName = "用户" + phone.substring(phone.length() - 4);
            this.easeMobId = easeMobId;
            this.easeMobPwd = easeMobPwd;
        }
    }

    private static final class Token {
        final User user;
        long expiresAt;

        Token(User user, long expiresAt) {
            this.user = user;
            this.expiresAt = expiresAt;
        }
    }

    final String base;
    final JsonObject seed;
    final Map<String, JsonObject> merchants = new LinkedHashMap<>();
    final Map<String, JsonObject> goods = new LinkedHashMap<>();
    final List<JsonObject> comments = new ArrayList<>();
    final Map<String, Integer> essayLikes = new HashMap<>();
    final List<JsonObject> events = new ArrayList<>();
    final List<JsonObject> requirements = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    /** The merchants' welcomes sent, one a day per user and merchant: "day|user IM id|merchant IM id". */
    final Set<String> welcomes = new HashSet<>();
    private final Map<String, User> usersByPhone = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final AtomicLong seq = new AtomicLong(1000);
    private final SecureRandom random = new SecureRandom();
    long tokenTtlMillis = Long.getLong("renrevik.backend.tokenTtlSeconds", 7L * 24 * 3600) * 1000L;

    Store(String base) {
        this.base = base;
        this.seed = load(base);
        for (JsonObject m : objects("merchants")) {
            merchants.put(Reply.str(m, "merchantCode"), m);
        }
        for (JsonObject g : objects("goods")) {
            goods.put(Reply.str(g, "goodCode"), g);
        }
        comments.addAll(objects("comments"));
        for (JsonObject v : objects("videos")) {
            essayLikes.put(Reply.str(v, "id"), (int) Reply.num(v, "goodNum"));
        }
    }

    /** Reads seed.json from the class path, points {BASE} at this server and turns attachInfo objects into strings. */
    private static JsonObject load(String base) {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json is not on the class path");
            }
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{BASE}", base);
            JsonObject root = JsonParser.parseString(text).getAsJsonObject();
            stringifyAttachInfo(root);
            return root;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void stringifyAttachInfo(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> en : o.entrySet()) {
                if (en.getKey().equals("attachInfo") && en.getValue().isJsonObject()) {
                    en.setValue(new com.google.gson.JsonPrimitive(Reply.GSON.toJson(en.getValue())));
                } else {
                    stringifyAttachInfo(en.getValue());
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                stringifyAttachInfo(x);
            }
        }
    }

    /** The seed list under key, as objects (empty when absent). */
    List<JsonObject> objects(String key) {
        return objects(seed, key);
    }

    static List<JsonObject> objects(JsonObject from, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (from != null && from.has(key) && from.get(key).isJsonArray()) {
            for (JsonElement e : from.getAsJsonArray(key)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    JsonObject seedObject(String key) {
        return seed.has(key) && seed.get(key).isJsonObject() ? seed.getAsJsonObject(key) : new JsonObject();
    }

    JsonArray seedArray(String key) {
        return seed.has(key) && seed.get(key).isJsonArray() ? seed.getAsJsonArray(key).deepCopy() : new JsonArray();
    }

    String nextId() {
        return String.valueOf(seq.incrementAndGet());
    }

    String image(String name) {
        return base + "static/" + name + ".png";
    }

    // ---- SMS codes and tokens ----

    String issueSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis()), "unused"});
        return code;
    }

    String lastSmsCode(String phone) {
        String[] c = smsCodes.get(phone);
        return c == null ? null : c[0];
    }

    /** True when code is the phone's last code, unused and issued less than 5 minutes ago; a good code is used up. */
    boolean checkSmsCode(String phone, String code) {
        String[] c = smsCodes.get(phone);
        if (c == null || !c[0].equals(code) || !"unused".equals(c[2])
                || System.currentTimeMillis() - Long.parseLong(c[1]) > 5 * 60_000L) {
            return false;
        }
        c[2] = "used";
        return true;
    }

    User user(String phone) {
        return usersByPhone.get(phone);
    }

    List<User> users() {
        return new ArrayList<>(usersByPhone.values());
    }

    User createUser(String phone) {
        String id = nextId();
        User u = new User(id, phone, "u" + id, Long.toHexString(random.nextLong()));
        usersByPhone.put(phone, u);
        return u;
    }

    String issueToken(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        tokens.put(sb.toString(), new Token(u, System.currentTimeMillis() + tokenTtlMillis));
        return sb.toString();
    }

    /** The token's user, or null when the token is unknown or expired (an expired token is forgotten). */
    User userByToken(String token) {
        Token t = tokens.get(token);
        if (t == null) {
            return null;
        }
        if (System.currentTimeMillis() >= t.expiresAt) {
            tokens.remove(token);
            return null;
        }
        return t.user;
    }

    /** Makes every token of the user with this phone expired; false when there is no such user. */
    boolean expireTokens(String phone) {
        User u = usersByPhone.get(phone);
        if (u == null) {
            return false;
        }
        for (Token t : tokens.values()) {
            if (t.user == u) {
                t.expiresAt = 0;
            }
        }
        return true;
    }

    // ---- lookups used by several handler groups ----

    JsonObject merchant(String code) {
        return code == null ? null : merchants.get(code);
    }

    JsonObject good(String code) {
        return code == null ? null : goods.get(code);
    }

    JsonObject area(String code) {
        for (JsonObject a : objects("areas")) {
            if (Reply.str(a, "cityCode").equals(code)) {
                return a;
            }
        }
        return null;
    }

    String areaName(String code) {
        JsonObject a = area(code);
        return a == null ? "" : Reply.str(a, "cityName");
    }

    JsonObject category(String id) {
        for (JsonObject c : objects("categories")) {
            if (Reply.str(c, "categoryId").equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** Adds a notice to the user's messages (type 1 system, 2 order, 3 policy). */
    void notice(User u, int type, String title, String msg) {
        u.notices.add(0, Reply.obj("id", nextId(), "noticeType", type, "msgTitle", title, "msg", msg,
                "hasRead", false, "createTime", Reply.now()));
    }

    /** A points flow: scoreType 0 = earned (the app shows it with a plus), 1 = spent. */
    void addScore(User u, int score, String taskName, String orderCode) {
        u.score += score;
        u.scoreFlows.add(0, Reply.obj("id", nextId(), "taskName", taskName, "score", String.valueOf(score),
                "scoreType", score >= 0 ? 0 : 1, "createTime", Reply.now(), "orderCode", orderCode == null ? "" : orderCode));
    }
}
