package com.renrevik.component.bean;

/**
 * A common question (title and its H5 page) on the order detail page.
 */
public class ProblemBean {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
