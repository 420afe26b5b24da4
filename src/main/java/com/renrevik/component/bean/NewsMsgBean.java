/*
 * Holds a success flag and a ContentDTO with one NoticeDTO slot per notice kind (system, order and
 * policy), each giving a title and creation time. A kind with no notice leaves its slot null, so
 * callers check each slot before reading its title. Unlike most sibling replies, it has no msg
 * field.
 */
package com.renrevik.component.bean;

/**
 * Reply of userNotice/getNewestMsg: the newest system, order and policy notice (each may be null).
 */
public class NewsMsgBean {
    private boolean isSuccess;
    private ContentDTO content;

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public ContentDTO getContent() {
        return content;
    }

    public static class ContentDTO {
        private NoticeDTO systemNoticeDto;
        private NoticeDTO orderNoticeDto;
        private NoticeDTO policyNoticeDto;

        public NoticeDTO getSystemNoticeDto() {
            return systemNoticeDto;
        }

        public NoticeDTO getOrderNoticeDto() {
            return orderNoticeDto;
        }

        public NoticeDTO getPolicyNoticeDto() {
            return policyNoticeDto;
        }

        public static class NoticeDTO {
            private String msgTitle;
            private String createTime;

            public String getMsgTitle() {
                return msgTitle;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
