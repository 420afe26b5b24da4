package com.renrevik.component.testing;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renrevik.component.R;
import com.renrevik.component.utils.Utils;

/** Logs a user in the way the app does it when one-key login is unavailable: the SMS login screens. */
public final class Session {
    private Session() {
    }

    /** Opens the login screen by its route, asks for a code, types the code the backend issued, logs in. */
    public static void loginWithSms(AppDriver app, String phone) {
        ARouter.getInstance().build("/qddapp/Login").navigation();
        Activity login = app.follow();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        app.click(login.findViewById(R.id.img_cb_login_protocol));
        app.click(login.findViewById(R.id.btn_get_code));
        Activity next = app.follow();
        String code = Backend.get().lastSmsCode(phone);
        ((EditText) next.findViewById(R.id.login_code)).setText(code);
        app.click(next.findViewById(R.id.btn_login));
        app.waitUntil("login", Utils::isLogin);
        app.settle();
        assertTrue(Utils.isLogin());
    }
}
