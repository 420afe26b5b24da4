/*
 * Holds dictionary entries: flag, message, server time text, and a flat list of entries. Each
 * entry has a code, name, description and a select flag kept on the client. Code, name and flag
 * have setters, so entries can be changed in place; description has only a getter.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of dic/getDicListByKeys: dictionary entries (search words, quick questions, share texts).
 */
public class DicListBean {
    private boolean isSuccess;
    private String msg;
    /**
     * Server time as text; nothing here parses it.
     */
    private String serverTime;
    private List<ContentBean> content;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public String getServerTime() {
        return serverTime;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String dicValCode;
        private String dicValName;
        private String description;
        /**
         * Client-side selection state.
         */
        private boolean select;

        public String getDicValCode() {
            return dicValCode;
        }

        public void setDicValCode(String dicValCode) {
            this.dicValCode = dicValCode;
        }

        public String getDicValName() {
            return dicValName;
        }

        public void setDicValName(String dicValName) {
            this.dicValName = dicValName;
        }

        public String getDescription() {
            return description;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * Writes only this entry, so no other entry's flag changes with it.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
