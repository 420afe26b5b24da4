/*
 * Serializable holder of a shop's code, name, logo and introduction plus the card kind, with a
 * getter and setter for each field, so the whole object can be passed in an intent extra or
 * bundle.
 */
package com.hyphenate.easeui.model;

import java.io.Serializable;

/**
 * The shop a chat is started about ("merchant" extra of the chat page).
 */
public class MerchantTxtBean implements Serializable {
    private String merchantCode;
    private String merchantName;
    /**
     * The logo reference is kept as a string exactly as given; nothing here checks or loads it.
     */
    private String shopLogo;
    private String companyIntro;
    /**
     * Message kind of the custom chat card.
     */
    private String EMCommunicateZidingyi;

    public String getMerchantCode() {
        return merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getCompanyIntro() {
        return companyIntro;
    }

    public void setCompanyIntro(String companyIntro) {
        this.companyIntro = companyIntro;
    }

    public String getEMCommunicateZidingyi() {
        return EMCommunicateZidingyi;
    }

    /**
     * Set alongside the shop fields when the shop is sent as a card.
     */
    public void setEMCommunicateZidingyi(String EMCommunicateZidingyi) {
        this.EMCommunicateZidingyi = EMCommunicateZidingyi;
    }
}
