/*
 * Holds the district list of one city: a success flag, a message and content as a plain list of
 * ContentBean entries, each a cityCode with its cityName. The setters let entries be built or
 * edited in code as well as received.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of area/getAreaInfoByLevelParentId: the districts of a city (district filter).
 */
public class LevelAreaBean {
    private boolean isSuccess;
    private String msg;
    private List<ContentBean> content;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String cityCode;
        private String cityName;

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
    }
}
