/*
 * Holds a success flag and a ContentDTO with three int counters for orders, system and policy
 * notices, each 0 unless assigned. Their sum gives an all-kinds total: 2 + 0 + 3 = 5.
 */
package com.renrevik.component.bean;

/**
 * Reply of userNotice/getNoticeUnreadNum: unread notice counts per kind.
 */
public class NoReadNumBean {
    private boolean isSuccess;
    private ContentDTO content;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public ContentDTO getContent() {
        return content;
    }

    public static class ContentDTO {
        private int orderNum;
        private int systemNum;
        private int policyNum;

        public int getOrderNum() {
            return orderNum;
        }

        public int getSystemNum() {
            return systemNum;
        }

        public int getPolicyNum() {
            return policyNum;
        }
    }
}
