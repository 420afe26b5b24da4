package com.renrevik.component.point;

/**
 * An exposure record (eventExposure of an upload): which list positions were shown on a page.
 */
public class EventExposure {
    private String pageId;
    private String pageName;
    private String position;

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
