/*
 * Holds the app/check reply: a success flag and, under content, the newest version's number, force
 * flag, package address and update text. Only getters exist, so callers cannot change a value once
 * it is set.
 */
package com.renrevik.component.bean;

/**
 * Reply of app/check: the newest app version.
 */
public class CheckBean {
    private boolean isSuccess;
    private ContentDTO content;

    /**
     * Reads the isSuccess field; an unset flag also reads false.
     */
    public boolean isIsSuccess() {
        return isSuccess;
    }

    public ContentDTO getContent() {
        return content;
    }

    public static class ContentDTO {
        private boolean isForce;
        /**
         * Plain int, so an unset version number reads 0.
         */
        private int versionCode;
        /**
         * Download address of the package.
         */
        private String url;
        private String updateContent;

        public boolean isIsForce() {
            return isForce;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getUrl() {
            return url;
        }

        public String getUpdateContent() {
            return updateContent;
        }
    }
}
