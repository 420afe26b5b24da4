/*
 * Holds a parsed order-query reply: a success flag, a message and a content object with one
 * string, the trade state. That field keeps the reply's underscored key as its name.
 */
package com.renrevik.component.bean;

/**
 * Reply of payment/queryOrder/{payCode}: the trade state ("SUCCESS" = paid).
 */
public class WxResultBean {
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
        private String trade_state;

        public String getTrade_state() {
            return trade_state;
        }
    }
}
