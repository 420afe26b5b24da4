/*
 * Holds the industry tabs as a flat list. Each tab has an id and name from the reply, plus a sel
 * flag that only setSel changes, so selection lives in the same objects as the tab data.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of essay/essayPolicy/getFirstIndustryCategory: industry tabs of the core-policy page.
 */
public class CoreLabelBean {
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
        private String industryCategoryId;
        private String industryCategoryName;
        /**
         * Client-side selection state.
         */
        private boolean sel;

        public String getIndustryCategoryId() {
            return industryCategoryId;
        }

        public String getIndustryCategoryName() {
            return industryCategoryName;
        }

        public boolean isSel() {
            return sel;
        }

        /**
         * Writes only this entry, so no other tab's flag changes with it.
         */
        public void setSel(boolean sel) {
            this.sel = sel;
        }
    }
}
