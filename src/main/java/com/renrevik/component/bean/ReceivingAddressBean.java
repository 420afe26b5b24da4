/*
 * Models the address list reply: a success flag, a message and a list of ContentDTO addresses.
 * Each address carries a contact name and phone, then province, city and area, each as a code plus
 * a name, then a street line and a default marker. ContentDTO implements Serializable but the
 * outer reply class does not, so Java serialization can carry a single address on its own.
 */
package com.renrevik.component.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of userAddress/getUserAddress. ContentDTO is the address passed between pages
 * ("addressBean").
 */
public class ReceivingAddressBean {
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

    /**
     * Every field is a String or an int, both serializable, so the whole address can be written
     * out.
     */
    public static class ContentDTO implements Serializable {
        private String id;
        private String name;
        private String telephone;
        /**
         * Each region level pairs a code with a display name, and each is read through its own
         * getter.
         */
        private String provinceCode;
        private String provinceName;
        private String cityCode;
        private String cityName;
        private String areaCode;
        private String areaName;
        private String address;
        /**
         * 1 = default address.
         */
        private int hasDefault;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getAddress() {
            return address;
        }

        public int getHasDefault() {
            return hasDefault;
        }
    }
}
