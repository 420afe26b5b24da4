/*
 * Carries a web page's banner-click report: the page's id and name, which banner it was by
 * bannerCode and bannerIndex, and the banner's attachInfo, all read through getters only.
 */
package com.renrevik.component.bean;

/**
 * Data of the H5 bridge call that reports a banner click.
 */
public class BridgeBannerBean {
    private String pageId;
    private String pageName;
    private String bannerCode;
    private int bannerIndex;
    private String attachInfo;

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public String getBannerCode() {
        return bannerCode;
    }

    public int getBannerIndex() {
        return bannerIndex;
    }

    public String getAttachInfo() {
        return attachInfo;
    }
}
