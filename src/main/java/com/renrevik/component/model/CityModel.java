/*
 * Holds the city list reply: a success flag, a message and one entry per city, with its code,
 * short name, pinyin and hot flag.
 */
package com.renrevik.component.model;

import java.util.List;

/**
 * Reply of area/getAllListByLevel (level 2) for the city picker.
 */
public class CityModel {
    private boolean success;
    private String msg;
    private List<ContentBean> content;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String cityCode;
        private String shortName;
        private String pinyin;
        /**
         * Stays false unless it is set from the reply.
         */
        private boolean hotCity;

        public String getCityCode() {
            return cityCode;
        }

        public String getShortName() {
            return shortName;
        }

        public String getPinyin() {
            return pinyin;
        }

        public boolean isHotCity() {
            return hotCity;
        }
    }
}
