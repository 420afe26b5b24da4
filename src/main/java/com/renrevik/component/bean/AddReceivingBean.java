/*
 * Wraps one receiving address with the success flag and message; the address reuses
 * ReceivingAddressBean.ContentDTO, so both replies share one address shape.
 */
package com.renrevik.component.bean;

/**
 * Reply of userAddress/getUserAddressById and userAddress/saveOrUpdateAddressApp: one address.
 */
public class AddReceivingBean {
    private boolean isSuccess;
    private String msg;
    private ReceivingAddressBean.ContentDTO content;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public ReceivingAddressBean.ContentDTO getContent() {
        return content;
    }
}
