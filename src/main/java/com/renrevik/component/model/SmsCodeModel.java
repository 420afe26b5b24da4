/*
 * Holds just the success flag and message of an SMS code request.
 */
package com.renrevik.component.model;

/**
 * Reply of sms/sendSmsCode.
 */
public class SmsCodeModel {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
