package com.renrevik.component.point;

/**
 * A page-view record (eventView of an upload): how long a page was shown, and where it was opened
 * from.
 */
public class EventView {
    private String pageId;
    private String pageName;
    /**
     * Start and end of the visit in ms.
     */
    private long beginTime;
    private long endTime;
    private String goodCode;
    private String merchantCode;
    private String firstCategory;
    private String secondCategory;
    private SourceInfo sourceInfo;

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGoodCode(String goodCode) {
        this.goodCode = goodCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public void setFirstCategory(String firstCategory) {
        this.firstCategory = firstCategory;
    }

    public void setSecondCategory(String secondCategory) {
        this.secondCategory = secondCategory;
    }

    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }

    public void setSourceInfo(SourceInfo sourceInfo) {
        this.sourceInfo = sourceInfo;
    }
}
