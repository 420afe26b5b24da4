package com.renrevik.component.app;

/**
 * Data of the H5 bridge "share" call on a policy page.
 */
public class PolicyShareBean {
    private String id;
    private String contentType;
    private String shareTitle;
    private String shareDesc;
    /**
     * One image address, or several separated by commas (the first is used).
     */
    private String shareImage;

    public String getId() {
        return id;
    }

    public String getContentType() {
        return contentType;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareImage() {
        return shareImage;
    }
}
