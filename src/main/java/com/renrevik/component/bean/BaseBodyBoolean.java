package com.renrevik.component.bean;

/**
 * Envelope of a reply whose content is a boolean.
 */
public class BaseBodyBoolean {
    private boolean isSuccess;
    private String msg;
    private boolean content;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isContent() {
        return content;
    }
}
