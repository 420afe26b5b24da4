package com.renrevik.component.wxapi;

import android.content.Context;
import android.util.Log;

import com.renrevik.base.utils.Utils;

/**
 * WeChat payment of an order. This build has no WeChat SDK, so no payment can be made: pay()
 * tells the user and reports the payment as failed (the order stays unpaid).
 */
public class WxPayBuilder {

    private static final String TAG = "WxPayBuilder";

    private final Context context;
    private final String appId;
    private String description;
    private String orderId;
    private String orderSource;
    private PayCallback payCallback;

    public WxPayBuilder(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public void setOrderParams(String description, String orderId, String orderSource) {
        this.description = description;
        this.orderId = orderId;
        this.orderSource = orderSource;
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public void pay(String payType) {
        Log.w(TAG, "WeChat pay unavailable: order " + orderId + " (" + payType + ") not paid");
        Utils.show("微信支付不可用，订单未支付");
        if (payCallback != null) {
            payCallback.onFailed();
        }
    }
}
