/*
 * Holds the goods-detail reply: a numeric code, a success flag, a message and a GoodsContentBean
 * content from com.hyphenate.easeui.model.
 */
package com.renrevik.component.bean;

import com.hyphenate.easeui.model.GoodsContentBean;

/**
 * Reply of goods/QddGoodsInfo/goodsDetailVersionOne.
 */
public class GoodsDetailBean {
    /**
     * Plain int, so an unset code reads 0.
     */
    private int code;
    private boolean success;
    private String msg;
    private GoodsContentBean content;

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public GoodsContentBean getContent() {
        return content;
    }
}
