/*
 * Holds the reply of a like or unlike call: a success flag, a message and a content object whose
 * single number is the like count after the change.
 */
package com.renrevik.component.bean;

/**
 * Reply of essay/essayManager/addEssayGoodAt and cancelEssayGoodAt: the new like count.
 */
public class VideoLikeBean {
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
        private int goodNum;

        public int getGoodNum() {
            return goodNum;
        }
    }
}
