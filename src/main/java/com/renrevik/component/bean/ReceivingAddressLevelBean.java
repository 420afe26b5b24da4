/*
 * Models one level of the region picker: a success flag, a message and a list of areas, each with
 * its cityCode, its name and its parent's code. Following parentId links a city or area back to
 * the level above it.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of area/getAllListByLevel for the address picker: one level of areas.
 */
public class ReceivingAddressLevelBean {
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
        /**
         * Serves as the key that child entries refer to through parentId.
         */
        private String cityCode;
        private String cityName;
        /**
         * cityCode of the parent area.
         */
        private String parentId;

        public String getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public String getParentId() {
            return parentId;
        }
    }
}
