package com.renrevik.component.bean;

/**
 * Data of the H5 bridge call that records a click event.
 */
public class BridgePointBean {
    private String pageId;
    private String pageName;
    private String clickId;
    private String clickName;

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public String getClickId() {
        return clickId;
    }

    public String getClickName() {
        return clickName;
    }
}
