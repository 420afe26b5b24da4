/*
 * One banner's image URL, bannerCode and attachInfo, all kept as raw strings; nothing here parses
 * attachInfo.
 */
package com.renrevik.component.bean;

/**
 * One banner of banner/getBannerListByKeys (content.bannerList[]).
 */
public class BannerListBean {
    private String imageUrl;
    private String bannerCode;
    private String attachInfo;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBannerCode() {
        return bannerCode;
    }

    public String getAttachInfo() {
        return attachInfo;
    }
}
