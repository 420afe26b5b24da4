package com.renrevik.component.testing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.activity.MainActivityNew;

/**
 * Shared steps of the policy, special-topic, video and web-page job tests: the start from the launcher to the
 * main screen, the rows of a list scrolled through the way a user sees them, and the web pages' side of the bridge.
 */
public final class ContentJobs {
    private ContentJobs() {
    }

    /** First run from the launcher: consent agreed, guide skipped, the city picked on the home page; the main screen. */
    public static MainActivityNew toMain(AppDriver app) {
        MainActivityNew main = AppStart.firstRun(app);
        AppStart.chooseCityOnFirstRun(app, "苏州");
        // what the home page asked of the system on the way (e.g. a permission request) is not a screen of the job
        while (app.nextStartedIntent() != null) {
            // drained
        }
        return main;
    }

    /** Taps the text the way a finger does: the nearest view at or above it that handles clicks gets the click. */
    public static void tapText(AppDriver app, View root, String text) {
        if (root instanceof RecyclerView) {
            tapRow(app, (RecyclerView) root, text);
            return;
        }
        View v = AppDriver.findText(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on screen:\n" + AppDriver.textOf(root));
        }
        while (!v.hasOnClickListeners() && v != root && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        app.click(v);
    }

    /** Scrolls the list until the row showing the text is on screen, then taps the text. */
    public static void tapRow(AppDriver app, RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            relayout(list);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && AppDriver.findText(holder.itemView, text) != null) {
                tapText(app, holder.itemView, text);
                return;
            }
        }
        throw new AssertionError("no row \"" + text + "\" in the list");
    }

    /** The texts of the list's rows, each row's texts joined by newlines, in order (scrolling through the list). */
    public static java.util.List<String> rows(RecyclerView list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            relayout(list);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            out.add(holder == null ? "" : AppDriver.textOf(holder.itemView));
        }
        return out;
    }

    /** The row at the position, scrolled on screen. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        relayout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " in the list");
        }
        return holder.itemView;
    }

    private static void relayout(View v) {
        int w = v.getWidth() > 0 ? v.getWidth() : 1080;
        int h = v.getHeight() > 0 ? v.getHeight() : 1920;
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getLeft() + w, v.getTop() + h);
    }

    /** The address the screen's web view was last told to load. */
    public static String loadedUrl(android.app.Activity screen) {
        return org.robolectric.Shadows.shadowOf((android.webkit.WebView) screen.findViewById(com.renrevik.component.R.id.content_webview))
                .getLastLoadedUrl();
    }

    /**
     * What a web page's own script does with the server: posts {head:{token}, content} to the backend path (the
     * page has the token from the app through the bridge's getUserData); returns the reply.
     */
    public static com.google.gson.JsonObject pagePosts(String path, String token, com.google.gson.JsonObject content) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(Backend.get().baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            com.google.gson.JsonObject body = new com.google.gson.JsonObject();
            com.google.gson.JsonObject head = new com.google.gson.JsonObject();
            head.addProperty("token", token);
            body.add("head", head);
            body.add("content", content);
            try (java.io.OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            try (java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls the bridge handler of the screen's web view as the page's script would; returns its answer (null when none). */
    public static String pageCalls(AppDriver app, android.app.Activity screen, String handler, String data) {
        String[] answer = new String[1];
        ((com.github.lzyzsd.jsbridge.BridgeWebView) screen.findViewById(com.renrevik.component.R.id.content_webview))
                .callFromPage(handler, data, d -> answer[0] = d);
        app.idle();
        return answer[0];
    }
}
