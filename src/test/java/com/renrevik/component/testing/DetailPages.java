package com.renrevik.component.testing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.MyService;
import com.renrevik.component.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Steps shared by the shop, individual-merchant and goods detail tests: search, taps into lists, login on prompt. */
public final class DetailPages {
    private DetailPages() {
    }

    /**
     * Runs the IM login service the app started after its login (Robolectric records started services
     * without running them; a phone runs them).
     */
    public static void runImLogin(AppDriver app) {
        Intent intent;
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(MyService.class.getName())) {
                Robolectric.buildService(MyService.class, intent).create().startCommand(0, 1);
            }
        }
        app.idle();
    }

    /** From the home tab's search box: types the text, picks goods or shops, searches; returns the search screen. */
    public static Activity search(AppDriver app, Activity main, String text, boolean shops) {
        app.click(main.findViewById(R.id.tv_home_search));
        Activity search = app.follow();
        app.settle();
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
        if (shops) {
            app.click(search.findViewById(R.id.ll_search_type));
            PopupWindow types = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            app.click(types.getContentView().findViewById(R.id.tv_shop_search_type));
        }
        app.click(search.findViewById(R.id.tv_search));
        app.settle();
        return search;
    }

    /** Taps the row of the list that shows the text and returns the screen the app opens. */
    public static Activity open(AppDriver app, RecyclerView list, String text) {
        app.click(rowWithText(app, list, text));
        Activity next = app.follow();
        app.settle();
        return next;
    }

    /** Completes the SMS login the app opened (LoginActivity on top), as Session.loginWithSms does from its second step. */
    public static void loginOnPrompt(AppDriver app, String phone) {
        Activity login = app.follow();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        app.click(login.findViewById(R.id.img_cb_login_protocol));
        app.click(login.findViewById(R.id.btn_get_code));
        Activity next = app.follow();
        ((EditText) next.findViewById(R.id.login_code)).setText(Backend.get().lastSmsCode(phone));
        app.click(next.findViewById(R.id.btn_login));
        app.waitUntil("login", com.renrevik.component.utils.Utils::isLogin);
        app.settle();
    }

    /** Lays out the recycler so that its rows exist, and returns the row holding the text. */
    public static View rowWithText(AppDriver app, RecyclerView list, String text) {
        View[] row = new View[1];
        app.waitUntil("a row showing " + text, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 720, list.getMeasuredHeight());
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppDriver.textOf(list.getChildAt(i)).contains(text)) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    /** The first visible TextView under root whose text is exactly the given one. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
