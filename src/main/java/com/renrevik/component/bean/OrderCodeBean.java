package com.renrevik.component.bean;

/**
 * A consumption code of an order.
 */
public class OrderCodeBean {
    private String code;

    public String getCode() {
        return code;
    }
}
