package com.renrevik.component.testing;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renrevik.component.R;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.view.CustomizeTabLayout;

/** Steps shared by the tests of collections, chat, messages, matching and the package (issue 13). */
public final class Issue13Steps {
    private Issue13Steps() {
    }

    /** The app's start as a first-run user: launcher, consent agreed, guide skipped, main screen. */
    public static MainActivityNew startMain(AppDriver app) {
        Activity screen = app.launch();
        app.idleFor(300);
        Dialog consent = app.latestDialog();
        if (consent != null && consent.isShowing()) {
            app.click(consent.findViewById(R.id.tv_agree));
        }
        screen = app.follow();
        if (!(screen instanceof MainActivityNew)) {
            app.click(screen.findViewById(R.id.ignore));
            screen = app.follow();
        }
        app.settle();
        return (MainActivityNew) screen;
    }

    /** Starts the app and logs in with the phone through the SMS login screens. */
    public static MainActivityNew startLoggedIn(AppDriver app, String phone) {
        MainActivityNew main = startMain(app);
        Session.loginWithSms(app, phone);
        return main;
    }

    /** On the SMS login screen the app opened: types the phone, ticks the terms, asks for a code and logs in with it. */
    public static void logInOnLoginScreen(AppDriver app, Activity login, String phone) {
        ((android.widget.EditText) login.findViewById(R.id.login_phone)).setText(phone);
        app.click(login.findViewById(R.id.img_cb_login_protocol));
        app.click(login.findViewById(R.id.btn_get_code));
        Activity next = app.follow();
        ((android.widget.EditText) next.findViewById(R.id.login_code)).setText(Backend.get().lastSmsCode(phone));
        app.click(next.findViewById(R.id.btn_login));
        app.waitUntil("login", com.renrevik.component.utils.Utils::isLogin);
        app.settle();
    }

    /** The text of the latest toast (a plain one, or one drawn in the app's toast style); null when none. */
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            android.widget.TextView text = toast.getView().findViewById(android.R.id.message);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Runs the services the app started (as the system would): MyService signs the user in to the IM. */
    public static void runStartedServices(AppDriver app) {
        android.content.Intent next;
        while ((next = org.robolectric.Shadows.shadowOf(AppDriver.app()).getNextStartedService()) != null) {
            if (com.renrevik.component.MyService.class.getName().equals(next.getComponent().getClassName())) {
                org.robolectric.Robolectric.buildService(com.renrevik.component.MyService.class, next).create().startCommand(0, 1);
            }
        }
        app.idle();
    }

    /** Taps the bottom tab at index (0 home … last me). */
    public static void tapTab(AppDriver app, MainActivityNew main, int index) {
        CustomizeTabLayout tabs = main.findViewById(R.id.ctl_main);
        app.click(tabs.getChildAt(index));
        app.settle();
    }

    /** Taps the last bottom tab (me). */
    public static void tapMeTab(AppDriver app, MainActivityNew main) {
        CustomizeTabLayout tabs = main.findViewById(R.id.ctl_main);
        tapTab(app, main, tabs.getChildCount() - 1);
    }

    /** The fragment of the given class in the activity (searched one level down too), or null. */
    public static <T extends Fragment> T fragment(Activity activity, Class<T> cls) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (cls.isInstance(c)) {
                    return cls.cast(c);
                }
            }
        }
        return null;
    }

    /** The first visible view under root whose text is exactly text, or null. */
    public static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = viewWithText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The direct child of the list (a row) that shows the text, or null. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (viewWithText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits for the next activity the app starts (ARouter runs its interceptors on other threads) without starting it. */
    public static android.content.Intent nextIntent(AppDriver app) {
        android.content.Intent[] next = new android.content.Intent[1];
        app.waitUntil("an activity to be started", () -> (next[0] = app.nextStartedIntent()) != null);
        return next[0];
    }

    /** Taps the row of the list that shows the text; fails when there is none. */
    public static void tapRow(AppDriver app, ViewGroup list, String text) {
        View row = row(list, text);
        if (row == null) {
            throw new AssertionError("no row shows " + text + " in:\n" + AppDriver.textOf(list));
        }
        app.click(row);
    }

    /** Taps the list row (the innermost RecyclerView's child) that shows the text; fails when none does. */
    public static void tapListItem(AppDriver app, View root, String text) {
        View v = viewWithText(root, text);
        if (v == null) {
            throw new AssertionError("nothing shows " + text + " in:\n" + AppDriver.textOf(root));
        }
        while (v.getParent() instanceof View && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        app.click(v);
    }

    /** Taps the chat bubble (R.id.bubble) around the text. */
    public static void tapBubble(AppDriver app, View root, String text) {
        View v = viewWithText(root, text);
        if (v == null) {
            throw new AssertionError("nothing shows " + text + " in:\n" + AppDriver.textOf(root));
        }
        while (v.getId() != R.id.bubble) {
            v = (View) v.getParent();
        }
        app.click(v);
    }

    /** Agrees in the shown confirmation dialog (CommonDialog) and lets the replies come back. */
    public static void agree(AppDriver app) {
        Dialog dialog = app.latestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no confirmation dialog");
        }
        app.click(dialog.findViewById(R.id.tv_sure));
        app.settle();
    }

    /** The first visible view of the class under root (depth first), or null. */
    public static <T extends View> T first(View root, Class<T> cls) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T v = first(g.getChildAt(i), cls);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Prints the view tree (ids, types, texts) for finding one's way in a screen. */
    public static void dump(View v, String indent) {
        String id = "";
        try {
            id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        } catch (RuntimeException ignored) {
        }
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + t);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
