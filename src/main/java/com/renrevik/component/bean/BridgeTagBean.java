package com.renrevik.component.bean;

/**
 * Data of the H5 bridge call that records a tag click.
 */
public class BridgeTagBean {
    private String pageId;
    private String pageName;
    private String tagId;
    private String tagName;

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }
}
