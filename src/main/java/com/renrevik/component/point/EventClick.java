/*
 * A flat record of one click, filled through setters only. The class offers no getter, so nothing
 * here reads the values back, and any field left unset stays null. Each field is a String, so
 * numbers such as a banner index or list position are passed as text. Only the fields that matter
 * for a given click need setting.
 */
package com.renrevik.component.point;

/**
 * A click record (eventClick of an upload).
 */
public class EventClick {
    private String pageId;
    private String pageName;
    private String clickId;
    private String clickName;
    private String goodCode;
    private String merchantCode;
    private String bannerCode;
    /**
     * Held as text, like pos, even though it names a position.
     */
    private String bannerIndex;
    private String bannerNextPageId;
    private String firstCategory;
    private String secondCategory;
    private String tagId;
    private String keywordId;
    private String keywordName;
    private String kindCompany;
    /**
     * One string field; the class does not say how several labels are joined.
     */
    private String businessLabels;
    private String pos;
    private String questionContent;
    /**
     * City code and name are set separately, so nothing here keeps them consistent with each
     * other.
     */
    private String cityCode;
    private String cityName;

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public void setClickName(String clickName) {
        this.clickName = clickName;
    }

    public void setGoodCode(String goodCode) {
        this.goodCode = goodCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public void setBannerCode(String bannerCode) {
        this.bannerCode = bannerCode;
    }

    public void setBannerIndex(String bannerIndex) {
        this.bannerIndex = bannerIndex;
    }

    public void setBannerNextPageId(String bannerNextPageId) {
        this.bannerNextPageId = bannerNextPageId;
    }

    public void setFirstCategory(String firstCategory) {
        this.firstCategory = firstCategory;
    }

    public void setSecondCategory(String secondCategory) {
        this.secondCategory = secondCategory;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setKeywordId(String keywordId) {
        this.keywordId = keywordId;
    }

    public void setKeywordName(String keywordName) {
        this.keywordName = keywordName;
    }

    public void setKindCompany(String kindCompany) {
        this.kindCompany = kindCompany;
    }

    public void setBusinessLabels(String businessLabels) {
        this.businessLabels = businessLabels;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
