package com.renrevik.component.bean;

/**
 * Reply of userAddress/getDefaultUserAddress: the default address or null.
 */
public class DefaultAddressBean {
    private boolean isSuccess;
    private ReceivingAddressBean.ContentDTO content;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public ReceivingAddressBean.ContentDTO getContent() {
        return content;
    }
}
