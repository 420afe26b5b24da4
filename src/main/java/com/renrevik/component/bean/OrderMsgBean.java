/*
 * Holds one message-list entry two levels deep, as ContentDTO.DataDTO: a title, body text, a
 * creation time kept as text and a read flag, all read through getters only.
 */
package com.renrevik.component.bean;

/**
 * Order or system notices of the message lists.
 */
public class OrderMsgBean {
    public static class ContentDTO {
        public static class DataDTO {
            private String msgTitle;
            private String msg;
            private String createTime;
            /**
             * Defaults to false, so an entry reads as unread unless the field is filled.
             */
            private boolean hasRead;

            public String getMsgTitle() {
                return msgTitle;
            }

            public String getMsg() {
                return msg;
            }

            public String getCreateTime() {
                return createTime;
            }

            public boolean isHasRead() {
                return hasRead;
            }
        }
    }
}
