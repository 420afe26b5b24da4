package com.renrevik.component.wxapi;

/**
 * Outcome of a WeChat payment.
 */
public interface PayCallback {

    void onSuccess();

    void onFailed();

    void onCancel();
}
