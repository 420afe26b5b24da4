package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of im/emMessage/getKeyWordList: the chat keyword list, stored whole as JSON.
 */
public class KeyWordBean {
    private boolean isSuccess;
    private String msg;
    private List<String> content;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getContent() {
        return content;
    }
}
