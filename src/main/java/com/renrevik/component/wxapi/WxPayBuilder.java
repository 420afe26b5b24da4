package com.renrevik.component.wxapi;

import android.content.Context;
import android.util.Log;

import com.renrevik.base.utils.Utils;
import com.renrevik.component.app.Constants;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat payment of an order: pay() asks the backend for the order's pay parameters
 * (payment/app/{payType}) and sends the WeChat open SDK's pay request for the app id. Where the
 * backend or the SDK refuses (no WeChat on the device), it tells the user and reports the payment
 * as failed (the order stays unpaid).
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
        Map<String, String> params = new HashMap<>();
        params.put("description", description);
        params.put("orderId", orderId);
        params.put("orderSource", orderSource);
        HttpHelper.post(Constants.BASE_URL + "payment/app/" + payType, params, TAG, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                JSONObject content = json.optJSONObject("content");
                if (!json.optBoolean("isSuccess") || content == null) {
                    failed(json.optString("msg"));
                    return;
                }
                IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
                api.registerApp(appId);
                PayReq req = new PayReq();
                req.appId = content.optString("appId");
                req.partnerId = content.optString("partnerId");
                req.prepayId = content.optString("prepayId");
                req.packageValue = content.optString("packageValue");
                req.nonceStr = content.optString("nonceStr");
                req.timeStamp = content.optString("timeStamp");
                req.sign = content.optString("sign");
                // WeChat answers a sent request when the user comes back to the pay page, which
                // then queries the order.
                if (!api.sendReq(req)) {
                    Log.w(TAG, "WeChat pay unavailable: order " + orderId + " (" + payType + ") not paid");
                    failed("微信支付不可用，订单未支付");
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                failed(errorMsg);
            }
        });
    }

    private void failed(String message) {
        Utils.show(message);
        if (payCallback != null) {
            payCallback.onFailed();
        }
    }
}
