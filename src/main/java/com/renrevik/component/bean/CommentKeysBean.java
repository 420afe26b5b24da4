/*
 * Holds the comment keywords as a flat list. Each keyword carries its id, name and count from the
 * reply, plus a selected flag kept on the client. Name, count and flag have setters, so entries
 * can be edited in place after the reply is read.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of order/orderComment/getCommentKeys: comment keywords with their counts.
 */
public class CommentKeysBean {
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
        private String id;
        private String commentKeyName;
        /**
         * Count of comments with this keyword, as text.
         */
        private String commentKeyCal;
        /**
         * Starts false, and only setSelected changes it.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getCommentKeyName() {
            return commentKeyName;
        }

        public void setCommentKeyName(String commentKeyName) {
            this.commentKeyName = commentKeyName;
        }

        public String getCommentKeyCal() {
            return commentKeyCal;
        }

        public void setCommentKeyCal(String commentKeyCal) {
            this.commentKeyCal = commentKeyCal;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Writes only this entry, so no other keyword's flag changes with it.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
