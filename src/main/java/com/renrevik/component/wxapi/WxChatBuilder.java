package com.renrevik.component.wxapi;

import android.util.Log;

import com.renrevik.base.utils.Utils;
import com.renrevik.component.AppApplication;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens a WeChat customer-service chat (corp id + service link) through the WeChat open SDK for
 * the app id. Where WeChat is not on the device the SDK refuses, and the user is told the chat
 * cannot be opened.
 */
public class WxChatBuilder {

    public WxChatBuilder(String appId, String corpId, String url) {
        IWXAPI api = WXAPIFactory.createWXAPI(AppApplication.getInstance(), appId);
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = corpId;
        req.url = url;
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            Log.w("WxChatBuilder", "WeChat unavailable: customer service " + corpId + " " + url + " not opened");
            Utils.show("未安装微信，无法打开客服");
        }
    }
}
