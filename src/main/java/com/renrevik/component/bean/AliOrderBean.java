package com.renrevik.component.bean;

/**
 * Reply of payment/app/{payCode}: the order string handed to the Alipay SDK.
 */
public class AliOrderBean {
    private boolean isSuccess;
    private String msg;
    private ContentDTO content;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public ContentDTO getContent() {
        return content;
    }

    public static class ContentDTO {
        private String orderInfo;

        public String getOrderInfo() {
            return orderInfo;
        }
    }
}
