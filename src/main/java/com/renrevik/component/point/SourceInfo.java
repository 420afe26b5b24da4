package com.renrevik.component.point;

/**
 * Where a page or action came from (the previous page, the module that triggered it, push or dialog
 * data). Pages pass it to each other as a Gson JSON string ("sourceInfo"); the view records upload
 * it nested in eventView.
 */
public class SourceInfo {
    private String pageId;
    private String pageName;
    private String triggerModule;
    private String firstCategory;
    private String secondCategory;
    private String goodCode;
    private String merchantCode;
    private String pushInfo;
    private String dialogId;
    private String dialogName;
    /**
     * Login type an H5 page asks for when it starts a login (a number as text).
     */
    private String loginEventType;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getTriggerModule() {
        return triggerModule;
    }

    public void setTriggerModule(String triggerModule) {
        this.triggerModule = triggerModule;
    }

    public String getFirstCategory() {
        return firstCategory;
    }

    public void setFirstCategory(String firstCategory) {
        this.firstCategory = firstCategory;
    }

    public String getSecondCategory() {
        return secondCategory;
    }

    public void setSecondCategory(String secondCategory) {
        this.secondCategory = secondCategory;
    }

    public String getGoodCode() {
        return goodCode;
    }

    public void setGoodCode(String goodCode) {
        this.goodCode = goodCode;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public String getPushInfo() {
        return pushInfo;
    }

    public void setPushInfo(String pushInfo) {
        this.pushInfo = pushInfo;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getDialogName() {
        return dialogName;
    }

    public void setDialogName(String dialogName) {
        this.dialogName = dialogName;
    }

    public String getLoginEventType() {
        return loginEventType;
    }
}
