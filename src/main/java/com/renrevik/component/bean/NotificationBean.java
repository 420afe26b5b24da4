package com.renrevik.component.bean;

import java.io.Serializable;

/**
 * In-app notification banner. Its ContentDTO is the EventBus event every BaseActivity shows as a
 * banner at the top of the screen.
 */
public class NotificationBean {
    public static class ContentDTO implements Serializable {
        private String title;
        private String content;
        private String btnText;
        /**
         * Link map (JSON string) opened when the banner is tapped.
         */
        private String attachInfo;
        /**
         * Trigger module reported with the login started from the banner.
         */
        private String module;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getBtnText() {
            return btnText;
        }

        public String getAttachInfo() {
            return attachInfo;
        }

        public String getModule() {
            return module;
        }
    }
}
