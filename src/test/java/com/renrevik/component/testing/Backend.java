package com.renrevik.component.testing;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.renrevik.backend.BackendServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The backend replacement (stubs/com/renrevik/backend), started once per test JVM on the loopback port that
 * the build reserved; the app reads the same address from the renrevik.baseUrl property (Constants.BASE_URL).
 * The server's chat messages (a merchant's welcome text) reach the IM stand-in of the user signed in to it, as the
 * IM cloud would carry them.
 */
public final class Backend {
    private static BackendServer server;

    private Backend() {
    }

    public static synchronized BackendServer get() {
        if (server == null) {
            BackendServer s = new BackendServer();
            try {
                s.start(Integer.parseInt(System.getProperty("renrevik.backend.port", "8080")));
            } catch (IOException e) {
                throw new IllegalStateException("backend replacement did not start", e);
            }
            s.setImRelay(Backend::deliverToIm);
            server = s;
        }
        return server;
    }

    /** The value of the key in each of the backend's records (goods codes, merchant codes, kinds ...), in order. */
    public static List<String> codes(List<JsonObject> records, String key) {
        List<String> out = new ArrayList<>();
        for (JsonObject o : records) {
            out.add(o.get(key).getAsString());
        }
        return out;
    }

    private static void deliverToIm(String from, String nickName, String headUrl, String to, String text) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!to.equalsIgnoreCase(EMClient.getInstance().getCurrentUser())) {
                return;
            }
            EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            m.addBody(new EMTextMessageBody(text));
            m.setFrom(from.toLowerCase());
            m.setAttribute("FromHXId", from.toLowerCase());
            m.setAttribute("FromNickName", nickName);
            m.setAttribute("FromHeadUrl", headUrl);
            m.setAttribute("ToHXId", to);
            EMClient.getInstance().chatManager().receiveMessages(Collections.singletonList(m));
        });
    }
}
