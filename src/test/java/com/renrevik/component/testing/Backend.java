package com.renrevik.component.testing;

import com.renrevik.backend.BackendServer;

import java.io.IOException;

/**
 * The backend replacement (stubs/com/renrevik/backend), started once per test JVM on the loopback port that
 * the build reserved; the app reads the same address from the renrevik.baseUrl property (Constants.BASE_URL).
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
            server = s;
        }
        return server;
    }
}
