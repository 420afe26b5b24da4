/*
 * Holds one page of policy articles: a success flag and message, then a ContentDTO with hasNext
 * and a data list of DataDTO articles, each with a title, publish date and attachInfo. Paging goes
 * on while hasNext is true.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of essay/essayPolicy/getEssayPolicyPage: policy articles (paged).
 */
public class HotPolicyBean {
    private boolean isSuccess;
    private String msg;
    private ContentDTO content;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public ContentDTO getContent() {
        return content;
    }

    public static class ContentDTO {
        /**
         * Stays false unless assigned, which ends paging.
         */
        private boolean hasNext;
        private List<DataDTO> data;

        public boolean isHasNext() {
            return hasNext;
        }

        public List<DataDTO> getData() {
            return data;
        }

        public static class DataDTO {
            private String title;
            /**
             * A string that is shown as sent; nothing here parses the date.
             */
            private String publishDate;
            private String attachInfo;

            public String getTitle() {
                return title;
            }

            public String getPublishDate() {
                return publishDate;
            }

            public String getAttachInfo() {
                return attachInfo;
            }
        }
    }
}
