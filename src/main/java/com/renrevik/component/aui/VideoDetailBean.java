package com.renrevik.component.aui;

/**
 * Reply of essay/essayManager/getEssayGoodAt: whether the user likes a video, and its like count.
 */
public class VideoDetailBean {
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
        private boolean isGoodAt;
        private int goodNum;

        public boolean getIsGoodAt() {
            return isGoodAt;
        }

        public int getGoodNum() {
            return goodNum;
        }
    }
}
