/*
 * Models a response that reports order counts by state. The envelope holds code, success flag and
 * message, and ContentDTO holds eight counters: cancel, expired, finished, refunding, refunded,
 * wait comment, wait pay and wait use. Unlike the other envelopes it has no server time and does
 * not implement Serializable.
 */
package com.renrevik.component.bean;

public class OrderNumberBean {

    private int code;
    private ContentDTO content;
    private boolean isSuccess;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ContentDTO getContent() {
        return content;
    }

    public void setContent(ContentDTO content) {
        this.content = content;
    }

    /**
     * The name isIsSuccess follows from the field isSuccess, which is what a field-based mapper
     * reads.
     */
    public boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Each counter is independent; nothing here sums them or checks them against a total.
     */
    public static class ContentDTO {

        /**
         * Counts arrive as text, so display needs no conversion but arithmetic does:
         * Integer.parseInt("3") gives 3, while a null count makes parseInt throw
         * NumberFormatException, so guard before parsing.
         */
        private String cancelCount;
        private String expiredCount;
        private String finishedCount;
        private String refundIngCount;
        private String refundedCount;
        private String waitCommentCount;
        private String waitPayCount;
        private String waitUseCount;

        public String getCancelCount() {
            return cancelCount;
        }

        public void setCancelCount(String cancelCount) {
            this.cancelCount = cancelCount;
        }

        public String getExpiredCount() {
            return expiredCount;
        }

        public void setExpiredCount(String expiredCount) {
            this.expiredCount = expiredCount;
        }

        public String getFinishedCount() {
            return finishedCount;
        }

        public void setFinishedCount(String finishedCount) {
            this.finishedCount = finishedCount;
        }

        public String getRefundIngCount() {
            return refundIngCount;
        }

        public void setRefundIngCount(String refundIngCount) {
            this.refundIngCount = refundIngCount;
        }

        public String getRefundedCount() {
            return refundedCount;
        }

        public void setRefundedCount(String refundedCount) {
            this.refundedCount = refundedCount;
        }

        public String getWaitCommentCount() {
            return waitCommentCount;
        }

        public void setWaitCommentCount(String waitCommentCount) {
            this.waitCommentCount = waitCommentCount;
        }

        public String getWaitPayCount() {
            return waitPayCount;
        }

        public void setWaitPayCount(String waitPayCount) {
            this.waitPayCount = waitPayCount;
        }

        public String getWaitUseCount() {
            return waitUseCount;
        }

        public void setWaitUseCount(String waitUseCount) {
            this.waitUseCount = waitUseCount;
        }
    }
}
