package com.renrevik.component;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.chat.EMClient;
import com.renrevik.component.bean.CheckBean;
import com.renrevik.component.hx.ChatPresenter;
import com.renrevik.component.hx.HxImHelper;
import com.renrevik.component.point.SensorsDataAPI;
import com.renrevik.component.umpush.PushHelper;

/**
 * The application. onCreate sets up only what the privacy-consent screens need (routing, toasts,
 * the push SDK's pre-init); init() starts the SDKs that collect data and runs once, after the user
 * has agreed (SplashActivity) or when a push click starts the process cold.
 */
public class AppApplication extends Application {

    private static AppApplication instance;

    /**
     * Whether the update dialog was already offered in this process.
     */
    public static boolean has_show_update = false;

    private CheckBean.ContentDTO updateInfo;

    private boolean isInit;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        com.renrevik.base.utils.Utils.init(this);
        // The consent dialogs open the agreement pages through the router.
        ARouter.init(this);
        PushHelper.preInit(this);
    }

    /**
     * Starts push, IM (with the app's message listener) and page tracking. Later calls do
     * nothing.
     */
    public synchronized void init() {
        if (isInit) {
            return;
        }
        isInit = true;
        PushHelper.init(this);
        HxImHelper.getInstance().init(this);
        if (HxImHelper.getInstance().isSDKInit()) {
            EMClient.getInstance().chatManager().addMessageListener(ChatPresenter.getInstance());
        }
        SensorsDataAPI.init(this);
    }

    public boolean isInit() {
        return isInit;
    }

    public CheckBean.ContentDTO getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(CheckBean.ContentDTO updateInfo) {
        this.updateInfo = updateInfo;
    }
}
