package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of clues/getFirstCategoryTools: tool buttons of a first-level category page.
 */
public class ToolBean {
    private List<ContentDTO> content;

    public List<ContentDTO> getContent() {
        return content;
    }

    public static class ContentDTO {
        private String logoName;
        private String logoUrl;
        private String attachInfo;
        private String clickId;
        private String clickName;
        private String sort;

        public String getLogoName() {
            return logoName;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getAttachInfo() {
            return attachInfo;
        }

        public String getClickId() {
            return clickId;
        }

        public String getClickName() {
            return clickName;
        }

        public String getSort() {
            return sort;
        }
    }
}
