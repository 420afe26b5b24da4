package com.renrevik.component.rxBean;

/**
 * RxBus event: result of the chat login, with the login type that started it.
 */
public class EaseMobRxBean {
    private int loginType;
    private boolean success;

    public EaseMobRxBean(int loginType, boolean success) {
        this.loginType = loginType;
        this.success = success;
    }

    public int getLoginType() {
        return loginType;
    }

    public boolean isSuccess() {
        return success;
    }
}
