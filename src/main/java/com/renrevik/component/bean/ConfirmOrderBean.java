/*
 * Holds the reply to creating an order: flag, message, and the new order's id and code under
 * content, which is null when unset.
 */
package com.renrevik.component.bean;

/**
 * Reply of order/QddOrderInfo/createOrder and privilege/QddUserOrder/createUserOrder: the new
 * order.
 */
public class ConfirmOrderBean {
    private boolean isSuccess;
    private String msg;
    private ContentBean content;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * orderId and orderCode are two separate strings, each read through its own getter.
         */
        private String orderId;
        private String orderCode;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderCode() {
            return orderCode;
        }
    }
}
