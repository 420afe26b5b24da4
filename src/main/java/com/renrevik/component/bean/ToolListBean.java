/*
 * Models the search page's tool list: a success flag, a message and a list of categories, each
 * with its own name and its tool entries. Each ListDTO entry has a display name, logo and hot
 * URLs, a tool message, extra info, a click id and name, and a sort key. ListDTO is public and
 * non-final, and ToolBean.ContentDTO extends it to reuse its fields and getters.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of clues/getMiniTools: the tools of the search page, by category.
 */
public class ToolListBean {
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
        private String categoryName;
        private List<ListDTO> list;

        public String getCategoryName() {
            return categoryName;
        }

        public List<ListDTO> getList() {
            return list;
        }

        /**
         * Changing a field or getter here also changes ToolBean's tool buttons, which inherit from
         * this class.
         */
        public static class ListDTO {
            private String logoName;
            private String logoUrl;
            private String hotUrl;
            private String toolMsg;
            private String attachInfo;
            private String clickId;
            private String clickName;
            /**
             * The sort key is text, so compared as strings "10" orders before "2".
             */
            private String sort;

            public String getLogoName() {
                return logoName;
            }

            public String getLogoUrl() {
                return logoUrl;
            }

            public String getHotUrl() {
                return hotUrl;
            }

            public String getToolMsg() {
                return toolMsg;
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
}
