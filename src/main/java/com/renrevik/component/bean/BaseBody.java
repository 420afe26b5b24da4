package com.renrevik.component.bean;

/**
 * Envelope of a reply whose content the caller ignores.
 */
public class BaseBody {
    private boolean isSuccess;
    private String msg;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }
}
