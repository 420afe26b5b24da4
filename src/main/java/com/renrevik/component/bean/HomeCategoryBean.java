/*
 * Holds the home category grid as a flat list. Each entry carries its id, name, level, parent id,
 * icon and attachInfo, with no child list. Any nesting must be rebuilt by matching parentId to
 * categoryId.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of category/getHomeCategoryList: the category grid of the home page.
 */
public class HomeCategoryBean {
    private boolean isSuccess;
    private String msg;
    private List<ContentDTO> content;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public List<ContentDTO> getContent() {
        return content;
    }

    public static class ContentDTO {
        private String categoryId;
        private String categoryName;
        /**
         * Plain int, so an unset level reads 0.
         */
        private int categoryLevel;
        private String parentId;
        private String icon;
        /**
         * Kept as raw text, and nothing here parses it.
         */
        private String attachInfo;

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public int getCategoryLevel() {
            return categoryLevel;
        }

        public String getParentId() {
            return parentId;
        }

        public String getIcon() {
            return icon;
        }

        public String getAttachInfo() {
            return attachInfo;
        }
    }
}
