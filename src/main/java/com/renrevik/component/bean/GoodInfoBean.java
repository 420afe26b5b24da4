/*
 * Holds one good inside a merchant card: code, title, price, price spread, zero-price type and its
 * description, all as strings with getters only.
 */
package com.renrevik.component.bean;

import java.io.Serializable;

/**
 * A good shown inside an individual merchant's card (goodInfos[] of the shop lists and pages).
 */
public class GoodInfoBean implements Serializable {
    /**
     * All fields are String, so serializing this class needs nothing beyond it. No
     * serialVersionUID is declared, so the default computed id applies.
     */
    private String goodCode;
    private String goodTitle;
    private String price;
    private String priceSpread;
    private String zeroPriceType;
    private String zeroPriceTypeDesc;

    public String getGoodCode() {
        return goodCode;
    }

    public String getGoodTitle() {
        return goodTitle;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceSpread() {
        return priceSpread;
    }

    public String getZeroPriceType() {
        return zeroPriceType;
    }

    public String getZeroPriceTypeDesc() {
        return zeroPriceTypeDesc;
    }
}
