/*
 * Shows a single-button message screen that cannot be dismissed by touching outside it or by
 * pressing back. The button clears the stored user id and token, then opens the login route. It
 * listens for one _Login event, and closes this screen when that event reports isClose.
 */
package com.renrevik.component.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.contract._Login;
import com.renrevik.component.R;
import com.renrevik.component.utils.SpUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class TokenDialogActivity extends AppCompatActivity {
    private Disposable subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the window do not finish it; only the button path can.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.dialog_activity_message_single_button);
        findViewById(R.id.btn_dialog_activity_message_single).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.setString("user_id", "");
                SpUtils.setString("token", "");
                ARouter.getInstance().build("/qddapp/Login").navigation();
                // An earlier subscription is removed first, so repeated taps do not stack
                // listeners.
                if (subscribe != null) {
                    RxSubscriptions.remove(subscribe);
                }
                subscribe = RxBus.getDefault().toObservable(_Login.class)
                        .subscribe(new Consumer<_Login>() {
                            @Override
                            public void accept(_Login login) throws Exception {
                                if (login.isClose()) {
                                    finish();
                                }
                                // The subscription removes itself after the first _Login event,
                                // whether or not that event closed the screen.
                                RxSubscriptions.remove(subscribe);
                            }
                        });
                RxSubscriptions.add(subscribe);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Any pending subscription is removed when the screen is destroyed.
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
        super.onDestroy();
    }

    /**
     * The empty body swallows back presses.
     */
    @Override
    public void onBackPressed() {
    }
}
