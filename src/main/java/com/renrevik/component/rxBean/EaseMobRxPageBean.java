package com.renrevik.component.rxBean;

/**
 * RxBus event: the chat login result passed on to the pages, with the login type that started it.
 */
public class EaseMobRxPageBean {
    private int loginType;
    private boolean success;

    public EaseMobRxPageBean(int loginType, boolean success) {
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
