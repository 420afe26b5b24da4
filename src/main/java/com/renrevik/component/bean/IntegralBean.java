package com.renrevik.component.bean;

/**
 * Reply of score/QddScoreFlow/getUserScore: the user's points.
 */
public class IntegralBean {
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
