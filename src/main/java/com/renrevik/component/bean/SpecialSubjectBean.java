/*
 * Holds the home page's special-topic entries: a success flag, a message and a list of ContentDTO
 * items. Each item has a name, a type code, normal and hover icons and extra info, all as text
 * with getters only.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of special/config/getSpecialConfig: the special-topic entries of the home page.
 */
public class SpecialSubjectBean {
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
        private String activityName;
        /**
         * The type is a string code, so comparing it needs equals rather than ==.
         */
        private String activityType;
        private String icon;
        private String hoverIcon;
        private String attachInfo;

        public String getActivityName() {
            return activityName;
        }

        public String getActivityType() {
            return activityType;
        }

        public String getIcon() {
            return icon;
        }

        public String getHoverIcon() {
            return hoverIcon;
        }

        public String getAttachInfo() {
            return attachInfo;
        }
    }
}
