/*
 * Carries a web page's request to phone a merchant: merchantCode, goodCode and businessCode for
 * the merchant and item involved, a content string, and the page's id and name; all fields are
 * strings read through getters only.
 */
package com.renrevik.component.bean;

/**
 * Data of the H5 bridge call that asks to phone a merchant.
 */
public class BridgeCallPhoneBean {
    private String merchantCode;
    private String goodCode;
    private String businessCode;
    private String content;
    private String pageId;
    private String pageName;

    public String getMerchantCode() {
        return merchantCode;
    }

    public String getGoodCode() {
        return goodCode;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public String getContent() {
        return content;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }
}
