package com.renrevik.component.rxBean;

/**
 * RxBus event: a payment finished; the H5 pages then refresh their user data.
 */
public class PaySuccessBean {
    private boolean success;

    public PaySuccessBean(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
