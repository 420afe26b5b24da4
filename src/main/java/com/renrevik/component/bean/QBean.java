/*
 * Wraps a success flag and a list of question strings, with no message field; content stays null
 * until filled.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of goods/QddGoodsInfo/getGoodAskQuestion and merchant/info/getMerchantAskQuestion: quick
 * questions.
 */
public class QBean {
    private boolean isSuccess;
    private List<String> content;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public List<String> getContent() {
        return content;
    }
}
