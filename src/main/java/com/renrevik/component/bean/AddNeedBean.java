/*
 * Carries status flags for adding a need (label switch, button rename, parsed-back, update) plus a
 * page id and name. It implements Serializable so the whole object can be passed along; every
 * field has a plain getter and setter with no checks, and the booleans start as false.
 */
package com.renrevik.component.bean;

import java.io.Serializable;

/**
 * @desc：添加诉求的状态码
 */
public class AddNeedBean implements Serializable {

    /**
     * 是否切换标签
     */
    private boolean isChangeLabel;
    /**
     * 按钮改名(是否属于前端动态更改)
     */
    private boolean isUpdateNeedBtn;

    /**
     * 是否是从更新encode解析来的
     */
    private boolean isBack;

    /**
     * 是否更新
     */
    private boolean isUpdate;

    private String pageId;
    private String pageName;

    public boolean isChangeLabel() {
        return isChangeLabel;
    }

    /**
     * Setter and getter names drop the "is" of the field, so bean-style tools see the properties
     * changeLabel, updateNeedBtn, back and update.
     */
    public void setChangeLabel(boolean changeLabel) {
        isChangeLabel = changeLabel;
    }

    public boolean isUpdateNeedBtn() {
        return isUpdateNeedBtn;
    }

    public void setUpdateNeedBtn(boolean updateNeedBtn) {
        isUpdateNeedBtn = updateNeedBtn;
    }

    public boolean isBack() {
        return isBack;
    }

    public void setBack(boolean back) {
        isBack = back;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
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
}
