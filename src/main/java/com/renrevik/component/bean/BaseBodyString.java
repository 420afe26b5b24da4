package com.renrevik.component.bean;

/**
 * Envelope of a reply whose content is a string.
 */
public class BaseBodyString {
    private boolean isSuccess;
    private String msg;
    private String content;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public String getContent() {
        return content;
    }
}
