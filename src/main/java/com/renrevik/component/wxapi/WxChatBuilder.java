package com.renrevik.component.wxapi;

import android.util.Log;

import com.renrevik.base.utils.Utils;

/**
 * Opens a WeChat customer-service chat (corp id + service link). This build has no WeChat SDK,
 * so it tells the user the chat cannot be opened.
 */
public class WxChatBuilder {

    public WxChatBuilder(String appId, String corpId, String url) {
        Log.w("WxChatBuilder", "WeChat unavailable: customer service " + corpId + " " + url + " not opened");
        Utils.show("未安装微信，无法打开客服");
    }
}
