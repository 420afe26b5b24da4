package com.renrevik.component.bean;

/**
 * Reply of policy/policySub/getById: the user's policy subscription; a null content means none.
 */
public class SubscriptionClassfiyBean {
    private boolean isSuccess;
    private String msg;
    private Object content;

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public Object getContent() {
        return content;
    }
}
