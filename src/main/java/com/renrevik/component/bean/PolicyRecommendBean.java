/*
 * Models one page of recommended policies: a success flag, a message and a ContentBean holding
 * hasNext and a list of DataBean items. Each DataBean is told apart by contentType, and a group
 * nests further DataBean entries in policyRecommondDtoList, so the type is recursive. Only
 * thumbnailAddrList has a setter, which lets the client replace the image list after the reply is
 * read.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of policy/getListManager: recommended policies (paged). contentType 3 is a video group
 * whose videos are in policyRecommondDtoList.
 */
public class PolicyRecommendBean {
    private boolean isSuccess;
    private String msg;
    private ContentBean content;

    /**
     * Uses the get prefix for a boolean, unlike the is-style getters of the sibling beans.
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
         * Tells whether another page can be requested; it is false until filled.
         */
        private boolean hasNext;
        private List<DataBean> data;

        public boolean isHasNext() {
            return hasNext;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String id;
            /**
             * 1/2 = article, 3 = video.
             */
            private int contentType;
            private String title;
            private String publishOrgn;
            private String publishTimeHandle;
            private String thumbnailAddr;
            /**
             * Exists alongside the single thumbnailAddr; nothing here keeps the two consistent.
             */
            private List<String> thumbnailAddrList;
            /**
             * Has the same type as its owner, so items can nest as deep as the data goes.
             */
            private List<DataBean> policyRecommondDtoList;

            public String getId() {
                return id;
            }

            public int getContentType() {
                return contentType;
            }

            public String getTitle() {
                return title;
            }

            public String getPublishOrgn() {
                return publishOrgn;
            }

            public String getPublishTimeHandle() {
                return publishTimeHandle;
            }

            public String getThumbnailAddr() {
                return thumbnailAddr;
            }

            public List<String> getThumbnailAddrList() {
                return thumbnailAddrList;
            }

            public void setThumbnailAddrList(List<String> thumbnailAddrList) {
                this.thumbnailAddrList = thumbnailAddrList;
            }

            public List<DataBean> getPolicyRecommondDtoList() {
                return policyRecommondDtoList;
            }
        }
    }
}
