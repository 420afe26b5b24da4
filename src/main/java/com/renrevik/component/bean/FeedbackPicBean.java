/*
 * Holds one picture entry: two URL strings, imageUrl and fullImageUrl, which nothing here derives
 * from each other, plus an isHead flag that stays false until setHead is called.
 */
package com.renrevik.component.bean;

public class FeedbackPicBean {
    private String imageUrl;
    private boolean isHead;
    private String fullImageUrl;

    public String getFullImageUrl() {
        return fullImageUrl;
    }

    public void setFullImageUrl(String fullImageUrl) {
        this.fullImageUrl = fullImageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isHead() {
        return isHead;
    }

    public void setHead(boolean head) {
        isHead = head;
    }
}
