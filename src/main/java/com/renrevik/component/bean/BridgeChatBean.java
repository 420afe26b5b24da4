/*
 * Carries a web page's request to open a chat with a merchant. It gives the chat target
 * (easeMobId, toNickName, toHeadUrl and merchantLanguage), the merchant, business and goods codes,
 * and the triggerModule with the page's id and name, the same three values the video page puts
 * into a SourceInfo before a login.
 */
package com.renrevik.component.bean;

/**
 * Data of the H5 bridge call that opens a chat with a merchant.
 */
public class BridgeChatBean {
    private String easeMobId;
    private String merchantLanguage;
    private String toNickName;
    private String toHeadUrl;
    private String merchantCode;
    private String businessCode;
    private String goodCode;
    private String triggerModule;
    private String pageId;
    private String pageName;

    public String getEaseMobId() {
        return easeMobId;
    }

    public String getMerchantLanguage() {
        return merchantLanguage;
    }

    public String getToNickName() {
        return toNickName;
    }

    public String getToHeadUrl() {
        return toHeadUrl;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public String getGoodCode() {
        return goodCode;
    }

    public String getTriggerModule() {
        return triggerModule;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }
}
