package com.renrevik.component.testing;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.activity.MainActivityNew;

/**
 * Shared steps of the policy, special-topic, video and web-page job tests: the start from the launcher to the
 * main screen, and finding a screen's fragments and list rows the way a user sees them.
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

    /** The activity's (or its fragments') fragment of the given class. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " in " + activity.getClass().getSimpleName());
    }

    /** Taps the text the way a finger does: the nearest view at or above it that handles clicks gets the click. */
    public static void tapText(AppDriver app, View root, String text) {
        if (root instanceof RecyclerView) {
            tapRow(app, (RecyclerView) root, text);
            return;
        }
        View v = withText(root, text);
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
            if (holder != null && withText(holder.itemView, text) != null) {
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

    /** The first view under root whose text is exactly the given one. */
    public static View withText(View root, String text) {
        if (root.getVisibility() == View.VISIBLE && root instanceof android.widget.TextView
                && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The address the screen's web view was last told to load. */
    public static String loadedUrl(android.app.Activity screen) {
        return org.robolectric.Shadows.shadowOf((android.webkit.WebView) screen.findViewById(com.renrevik.component.R.id.content_webview))
                .getLastLoadedUrl();
    }

    /** On the SMS login screen the app opened: types the phone, agrees, asks for the code, types the code the backend issued, logs in. */
    public static void logInOn(AppDriver app, android.app.Activity login, String phone) {
        ((android.widget.EditText) login.findViewById(com.renrevik.component.R.id.login_phone)).setText(phone);
        app.click(login.findViewById(com.renrevik.component.R.id.img_cb_login_protocol));
        app.click(login.findViewById(com.renrevik.component.R.id.btn_get_code));
        android.app.Activity next = app.follow();
        ((android.widget.EditText) next.findViewById(com.renrevik.component.R.id.login_code)).setText(Backend.get().lastSmsCode(phone));
        app.click(next.findViewById(com.renrevik.component.R.id.btn_login));
        app.waitUntil("login", com.renrevik.component.utils.Utils::isLogin);
        app.settle();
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

    /** Taps the grid's item that shows the text (the grid reports the item the way a finger's tap does). */
    public static void tapGridItem(AppDriver app, android.widget.AbsListView grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (withText(child, text) != null) {
                int position = grid.getFirstVisiblePosition() + i;
                grid.performItemClick(child, position, grid.getAdapter().getItemId(position));
                app.idle();
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" in the grid:\n" + AppDriver.textOf(grid));
    }

    /** The next screen the app asked for, without starting it: its intent. */
    public static android.content.Intent nextScreen(AppDriver app) {
        android.content.Intent[] next = new android.content.Intent[1];
        app.waitUntil("a screen to be asked for", () -> (next[0] = app.nextStartedIntent()) != null);
        return next[0];
    }
}
