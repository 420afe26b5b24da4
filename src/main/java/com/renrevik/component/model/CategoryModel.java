/*
 * Holds the category reply as a success flag, a message and a flat list of categories. Level and
 * parent fields come from the reply as text. Nothing here builds a tree from them.
 */
package com.renrevik.component.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of category/getCategoryList. ContentBean lists are passed between pages ("types").
 */
public class CategoryModel {
    private boolean success;
    private String msg;
    private List<ContentBean> content;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Being Serializable, an instance carries every non-transient field, the client-side sel flag
     * included. A page that receives the list therefore also sees the sender's selection.
     */
    public static class ContentBean implements Serializable {
        private String categoryId;
        private String categoryName;
        /**
         * "1" or "2".
         */
        private String categoryLevel;
        private String parentId;
        private String categoryDesc;
        private String categoryIcon;
        private String icon;
        private String attachInfo;
        /**
         * Client-side selection state.
         */
        private boolean sel;

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        /**
         * Only name and description can be replaced on the client. The other reply fields have
         * getters only.
         */
        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getCategoryLevel() {
            return categoryLevel;
        }

        public String getParentId() {
            return parentId;
        }

        public String getCategoryDesc() {
            return categoryDesc;
        }

        public void setCategoryDesc(String categoryDesc) {
            this.categoryDesc = categoryDesc;
        }

        public String getCategoryIcon() {
            return categoryIcon;
        }

        public String getIcon() {
            return icon;
        }

        public String getAttachInfo() {
            return attachInfo;
        }

        public boolean isSel() {
            return sel;
        }

        public void setSel(boolean sel) {
            this.sel = sel;
        }
    }
}
