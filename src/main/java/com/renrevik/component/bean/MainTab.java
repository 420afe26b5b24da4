/*
 * Describes a tab selection: an index, a page id and name, the triggering module, optional push
 * data and an isChangePage flag. There is no no-argument constructor, so every instance starts
 * from one of the two constructors, and after that each field can still be changed through its
 * setter.
 */
package com.renrevik.component.bean;

public class MainTab {

    private int index;
    private String pageId;
    private String pageName;
    private String triggerModule;
    private String pushInfo;
    private boolean isChangePage;

    public boolean isChangePage() {
        return isChangePage;
    }

    public void setChangePage(boolean changePage) {
        isChangePage = changePage;
    }

    public String getPushInfo() {
        return pushInfo;
    }

    public void setPushInfo(String pushInfo) {
        this.pushInfo = pushInfo;
    }

    public String getTriggerModule() {
        return triggerModule;
    }

    public void setTriggerModule(String triggerModule) {
        this.triggerModule = triggerModule;
    }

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

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Full form that sets every field, pushInfo and isChangePage included.
     */
    public MainTab(int index, String pageId, String pageName, String triggerModule, String pushInfo, boolean isChangePage) {
        this.index = index;
        this.pageId = pageId;
        this.pageName = pageName;
        this.triggerModule = triggerModule;
        this.pushInfo = pushInfo;
        this.isChangePage = isChangePage;
    }

    /**
     * Short form; pushInfo stays null and isChangePage false, so new MainTab(0, id, name, module)
     * matches the full form called with null and false.
     */
    public MainTab(int index, String pageId, String pageName, String triggerModule) {
        this.index = index;
        this.pageId = pageId;
        this.pageName = pageName;
        this.triggerModule = triggerModule;
    }
}
