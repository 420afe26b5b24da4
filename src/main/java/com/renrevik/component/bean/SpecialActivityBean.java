/*
 * Holds a special-topic or subsidy page reply: a success flag, a message and a ContentBean with
 * two lists of project cards. taxProjects and hotProjects share the TaxProjectsBean shape, so one
 * card layout can render either list. Every card field is text, including sort.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of activity/getActivityInfo: the project cards of a special-topic or subsidy page.
 */
public class SpecialActivityBean {
    private boolean isSuccess;
    private String msg;
    private ContentBean content;

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<TaxProjectsBean> taxProjects;
        private List<TaxProjectsBean> hotProjects;

        public List<TaxProjectsBean> getTaxProjects() {
            return taxProjects;
        }

        public List<TaxProjectsBean> getHotProjects() {
            return hotProjects;
        }

        /**
         * A project card (both lists have this shape).
         */
        public static class TaxProjectsBean {
            private String img;
            private String url;
            /**
             * Extra data kept opaque here; nothing in this class reads it.
             */
            private String attachInfo;
            private String corpId;
            /**
             * The sort key is a string, so comparing it directly works character by character and
             * "10" sorts before "9".
             */
            private String sort;

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }

            public String getAttachInfo() {
                return attachInfo;
            }

            public String getCorpId() {
                return corpId;
            }

            public String getSort() {
                return sort;
            }
        }
    }
}
