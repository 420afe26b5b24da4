package com.renrevik.component.bean;

/**
 * Reply of activity/getPopupInfo: the activity popup (image, corner float image, link) for the home
 * page.
 */
public class ActivityBean {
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
        private String popupImage;
        private String popupCornerImage;
        private String activityType;
        /**
         * JSON string of the link map opened on a click (linkUrl, isLogin, isFull, ...).
         */
        private String attachInfo;

        public String getPopupImage() {
            return popupImage;
        }

        public String getPopupCornerImage() {
            return popupCornerImage;
        }

        public String getActivityType() {
            return activityType;
        }

        public String getAttachInfo() {
            return attachInfo;
        }
    }
}
