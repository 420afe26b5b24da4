/*
 * Holds one page of a chamber's articles: flag, message, and a content block with a next-page flag
 * and the page's items. Each item has an id, title, thumbnail address and publish time as text.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of commerce/commerceArticle/getListByAccountIdAndType: news or notices of a chamber of
 * commerce (paged).
 */
public class CommerceArticleBean {
    private boolean isSuccess;
    private String msg;
    private ContentBean content;

    /**
     * Named getIsSuccess, not isIsSuccess; it reads the isSuccess field.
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
         * Boxed Boolean, so it can be null, and assigning a null to a boolean throws
         * NullPointerException.
         */
        private Boolean hasNext;
        private List<DataBean> data;

        public Boolean getHasNext() {
            return hasNext;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String id;
            private String title;
            private String thumbnailAddr;
            private String publishTimeStr;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getThumbnailAddr() {
                return thumbnailAddr;
            }

            public String getPublishTimeStr() {
                return publishTimeStr;
            }
        }
    }
}
