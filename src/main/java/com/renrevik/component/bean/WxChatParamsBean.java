package com.renrevik.component.bean;

/**
 * Data of the H5 bridge call that opens a WeChat Work customer chat.
 */
public class WxChatParamsBean {
    private String corpId;
    private String url;

    public String getCorpId() {
        return corpId;
    }

    public String getUrl() {
        return url;
    }
}
