package com.renrevik.component.testing;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renrevik.component.MyService;
import com.renrevik.component.R;
import com.renrevik.component.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Logs a user in the way the app does it when one-key login is unavailable: the SMS login screens. */
public final class Session {
    private Session() {
    }

    /** Opens the login screen by its route, asks for a code, types the code the backend issued, logs in. */
    public static void loginWithSms(AppDriver app, String phone) {
        ARouter.getInstance().build("/qddapp/Login").navigation();
        logInOn(app, app.follow(), phone);
        assertTrue(Utils.isLogin());
    }

    /** On the SMS login screen the app opened: types the phone, ticks the terms, asks for a code; returns the code screen. */
    public static Activity askForCode(AppDriver app, Activity login, String phone) {
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        app.click(login.findViewById(R.id.img_cb_login_protocol));
        app.click(login.findViewById(R.id.btn_get_code));
        return app.follow();
    }

    /** On the SMS login screen the app opened: asks for a code, types the code the backend issued, logs in. */
    public static void logInOn(AppDriver app, Activity login, String phone) {
        Activity next = askForCode(app, login, phone);
        ((EditText) next.findViewById(R.id.login_code)).setText(Backend.get().lastSmsCode(phone));
        app.click(next.findViewById(R.id.btn_login));
        app.waitUntil("login", Utils::isLogin);
        app.settle();
    }

    /**
     * Runs the IM login service the app started after its login (Robolectric records started services without
     * running them; a phone runs them): MyService signs the user in to the IM.
     */
    public static void runImLogin(AppDriver app) {
        Intent intent;
        while ((intent = Shadows.shadowOf(AppDriver.app()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(MyService.class.getName())) {
                Robolectric.buildService(MyService.class, intent).create().startCommand(0, 1);
            }
        }
        app.idle();
    }
}
