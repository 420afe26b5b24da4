// Part of the stand-in for the app's backend server: the HTTP server, the path → handler table and the accessors.
package com.renrevik.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small working replacement for the app's backend: JSON over HTTP on loopback, in-memory state seeded from
 * seed.json. Endpoint paths are appended to {@link #baseUrl()} (the app's BASE_URL).
 */
public class BackendServer {
    /** One endpoint: reads the request and returns the reply's content (or throws Reply.Fail). */
    interface Handler {
        Object handle(Req r);
    }

    private static final class Route {
        final boolean needsUser;
        final Handler handler;

        Route(boolean needsUser, Handler handler) {
            this.needsUser = needsUser;
            this.handler = handler;
        }
    }

    /** Login requests are answered even when they carry a stale token. */
    private static final List<String> LOGIN_PATHS = List.of("sms/sendSmsCode", "user/regLogin", "user/oauth");

    /**
     * The IM cloud's part of the server: how it hands a chat message to a user's IM. The host that runs the
     * server next to the app wires it (the tests wire it to the IM stand-in); unwired, such messages are only logged.
     */
    public interface ImRelay {
        void deliver(String fromEaseId, String fromNickName, String fromHeadUrl, String toEaseId, String text);
    }

    private volatile ImRelay imRelay;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private Store store;
    private String baseUrl;

    /** Open to any caller. */
    void open(String path, Handler h) {
        routes.put(path, new Route(false, h));
    }

    /** Needs a logged-in user (head.token): without one the reply is HTTP 401, code 10086. */
    void user(String path, Handler h) {
        routes.put(path, new Route(true, h));
    }

    /** Paths that end in a variable part (payment/app/{payCode}). */
    void prefix(String path, boolean needsUser, Handler h) {
        prefixRoutes.put(path, new Route(needsUser, h));
    }

    /** Starts on loopback; port 0 picks a free port. Returns the bound port. */
    public synchronized int start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        int bound = server.getAddress().getPort();
        baseUrl = "http://localhost:" + bound + "/";
        store = new Store(baseUrl);
        routes.clear();
        prefixRoutes.clear();
        UserApi.register(this, store);
        HomeApi.register(this, store);
        MerchantApi.register(this, store);
        OrderApi.register(this, store);
        MeApi.register(this, store);
        PolicyApi.register(this, store);
        server.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        return bound;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public void setImRelay(ImRelay relay) {
        imRelay = relay;
    }

    /** Sends a chat message from a merchant's IM account to a user's, through the relay. */
    void sendIm(String fromEaseId, String fromNickName, String fromHeadUrl, String toEaseId, String text) {
        ImRelay relay = imRelay;
        System.out.println("[im] " + fromEaseId + " → " + toEaseId + ": " + text);
        if (relay != null) {
            relay.deliver(fromEaseId, fromNickName, fromHeadUrl, toEaseId, text);
        }
    }

    /** e.g. "http://localhost:18080/"; endpoint paths are appended to it. */
    public String baseUrl() {
        return baseUrl;
    }

    // ---- in-process accessors for tests and runs ----

    /** The last SMS code issued for the phone (null when none); it logs in once, within 5 minutes. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.lastSmsCode(phone);
        }
    }

    /** A read-only view of the state (copies taken at the time of each call). */
    public StateView state() {
        return new StateView(store);
    }

    /** Expires every token of the user with this phone; their next request gets HTTP 401 / code 10086. */
    public boolean expireToken(String phone) {
        synchronized (store) {
            return store.expireTokens(phone);
        }
    }

    /** Sets the value of one of the app's system configs (as official/getAppCommonConfig and config/getConfigs serve them). */
    public void setConfig(String code, String value) {
        synchronized (store) {
            for (JsonObject c : Store.objects(store.seedObject("appConfig"), "systemConfigs")) {
                if (code.equals(Reply.str(c, "code"))) {
                    c.addProperty("value", value);
                }
            }
        }
    }

    /**
     * The operator's switch of the app's middle tab in the package config (enterpriseComboConfig.switchFlag):
     * true = short videos, false = the package page. Apps read it at their next start.
     */
    public void setComboVideoTab(boolean videoTab) {
        synchronized (store) {
            store.seedObject("appConfig").getAsJsonObject("enterpriseComboConfig").addProperty("switchFlag", videoTab);
        }
    }

    /** How long tokens issued from now on stay valid (default 7 days, or the renrevik.backend.tokenTtlSeconds property). */
    public void setTokenTtl(Duration ttl) {
        synchronized (store) {
            store.tokenTtlMillis = ttl.toMillis();
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            path = path.startsWith("/") ? path.substring(1) : path;
            if (path.startsWith("static/") || path.startsWith("files/")) {
                Assets.serveFile(ex, store, path);
            } else if (path.startsWith("h5/") || path.startsWith("appfile/")) {
                Assets.servePage(ex, path);
            } else if (path.equals("upload/uploads") || path.equals("upload/upload")) {
                Assets.upload(ex, store, path, query(ex).getOrDefault("fileSource", "Common"));
            } else {
                api(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, Reply.error(500, "服务器内部错误"));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        Route route = routes.get(path);
        String suffix = "";
        if (route == null) {
            for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    route = e.getValue();
                    suffix = path.substring(e.getKey().length());
                    break;
                }
            }
        }
        if (route == null) {
            send(ex, 404, Reply.error(404, "接口不存在：" + path));
            return;
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject head = new JsonObject();
        JsonElement content = null;
        if (!body.isBlank()) {
            try {
                JsonElement parsed = JsonParser.parseString(body);
                if (parsed.isJsonObject()) {
                    JsonObject o = parsed.getAsJsonObject();
                    if (o.has("head") && o.get("head").isJsonObject()) {
                        head = o.getAsJsonObject("head");
                    }
                    content = o.has("head") || o.has("content") ? o.get("content") : o;
                }
            } catch (RuntimeException e) {
                send(ex, 200, Reply.error(400, "请求格式错误"));
                return;
            }
        }
        JsonObject reply;
        synchronized (store) {
            String token = Reply.str(head, "token");
            Store.User user = null;
            if (!Reply.empty(token) && !LOGIN_PATHS.contains(path)) {
                user = store.userByToken(token);
                if (user == null) {
                    send(ex, 401, Reply.tokenExpired());
                    return;
                }
            }
            if (route.needsUser && user == null) {
                send(ex, 401, Reply.tokenExpired());
                return;
            }
            try {
                Object out = route.handler.handle(new Req(path, suffix, head, content, user));
                reply = Reply.ok(Reply.tree(out));
            } catch (Reply.Fail f) {
                reply = Reply.error(f.code, f.getMessage());
            } catch (Reply.TokenError t) {
                send(ex, 401, Reply.tokenExpired());
                return;
            }
        }
        send(ex, 200, reply);
    }

    /** The user of an upload request's "token" header; null when missing or invalid. */
    static Store.User headerUser(HttpExchange ex, Store store) {
        String token = ex.getRequestHeaders().getFirst("token");
        synchronized (store) {
            return Reply.empty(token) ? null : store.userByToken(token);
        }
    }

    static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = Reply.GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    /** Starts on the port given as argument or -Drenrevik.backend.port (default 8080) and prints the base URL. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("renrevik.backend.port", 8080);
        BackendServer s = new BackendServer();
        s.start(port);
        System.out.println(s.baseUrl());
    }
}
