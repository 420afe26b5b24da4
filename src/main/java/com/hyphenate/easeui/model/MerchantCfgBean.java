package com.hyphenate.easeui.model;

import java.io.Serializable;

/**
 * Chat configuration of a merchant.
 */
public class MerchantCfgBean implements Serializable {
    private String merchantCode;
    private boolean openChat;
    /**
     * Greeting sent when a chat with the merchant starts.
     */
    private String guideConsultLanguage;

    public String getMerchantCode() {
        return merchantCode;
    }

    public boolean isOpenChat() {
        return openChat;
    }

    public String getGuideConsultLanguage() {
        return guideConsultLanguage;
    }
}
