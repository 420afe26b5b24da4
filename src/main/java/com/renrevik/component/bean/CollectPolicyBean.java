/*
 * Holds one page of the user's followed policies. It has the outer flag and message, then a
 * content block with the overall count and the page's records. Each record names both the follow
 * record and the policy it points at. Only getters exist, so callers cannot change anything.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of user/FollowPolicy/getUserFollowPolicyPage: the user's followed policies (paged).
 */
public class CollectPolicyBean {
    private boolean isSuccess;
    private String msg;
    private ContentBean content;

    /**
     * Named getIsSuccess here, where most sibling replies use isIsSuccess; both read a field
     * called isSuccess.
     */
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
        /**
         * Count over all pages, not the size of data; an unset value reads 0.
         */
        private int totalCount;
        /**
         * Null when unset, so a missing list and an empty page look different to callers.
         */
        private List<DataBean> data;

        public int getTotalCount() {
            return totalCount;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /**
             * Follow record id (used to remove the follow).
             */
            private String id;
            /**
             * Identifies the policy itself, while id identifies the follow record that removal
             * uses.
             */
            private String policyBaseId;
            /**
             * "3" = video, anything else = article.
             */
            private String contentType;
            private String policyTitle;
            private String publishDate;
            private String surfacePlotAddr;
            private String thumbnailAddr;

            public String getId() {
                return id;
            }

            public String getPolicyBaseId() {
                return policyBaseId;
            }

            public String getContentType() {
                return contentType;
            }

            public String getPolicyTitle() {
                return policyTitle;
            }

            public String getPublishDate() {
                return publishDate;
            }

            public String getSurfacePlotAddr() {
                return surfacePlotAddr;
            }

            public String getThumbnailAddr() {
                return thumbnailAddr;
            }
        }
    }
}
