/*
 * One title/value row: the title is fixed at construction, while setContent lets the value be
 * replaced in place.
 */
package com.renrevik.component.bean;

/**
 * One "title: value" row of the device-information dialog.
 */
public class InfoBean {
    private String title;
    private String content;

    public InfoBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
