/*
 * Plain data holder for a goods card, with a getter and setter for most fields. Being Serializable
 * lets the whole object travel in an intent extra or bundle. Its title, image and price match the
 * goodTitle, goodHeadImage and discountPrice attributes the goods card row reads.
 */
package com.hyphenate.easeui.model;

import java.io.Serializable;

/**
 * The good a chat is started about; sent as a goods card message ("goods" extra of the chat page).
 */
public class GoodsTxtBean implements Serializable {
    private String goodCode;
    private String goodTitle;
    private String goodHeadImage;
    /**
     * Kept as a string, so the price is shown exactly as given; nothing here formats or rounds it.
     */
    private String discountPrice;
    private String merchantCode;
    private String phone;
    /**
     * Message kind of the custom chat card.
     */
    private String EMCommunicateZidingyi;

    public String getGoodCode() {
        return goodCode;
    }

    public void setGoodCode(String goodCode) {
        this.goodCode = goodCode;
    }

    public String getGoodTitle() {
        return goodTitle;
    }

    public void setGoodTitle(String goodTitle) {
        this.goodTitle = goodTitle;
    }

    public String getGoodHeadImage() {
        return goodHeadImage;
    }

    public void setGoodHeadImage(String goodHeadImage) {
        this.goodHeadImage = goodHeadImage;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEMCommunicateZidingyi() {
        return EMCommunicateZidingyi;
    }

    /**
     * Goods card messages are recognised by the value "4" of this attribute in
     * ChatTxtNewAdapterDelegate.
     */
    public void setEMCommunicateZidingyi(String EMCommunicateZidingyi) {
        this.EMCommunicateZidingyi = EMCommunicateZidingyi;
    }
}
