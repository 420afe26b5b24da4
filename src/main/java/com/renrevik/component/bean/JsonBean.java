/*
 * Builds the three-level tree the address picker walks: a JsonBean province holds CityBean cities,
 * and each city holds CityListDto districts, with a name and a code at every level. Every level
 * has setters, so the tree is put together in code. The province's name is read only through
 * getPickerViewText, while cities and districts expose their codes but have no getter for their
 * names.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * A province of the address picker, built from area/getAllListByLevel: its cities and their
 * districts.
 */
public class JsonBean {
    private String name;
    private String code;
    private List<CityBean> cityList;

    /**
     * Text the picker shows for this province.
     */
    public String getPickerViewText() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    public static class CityBean {
        private String name;
        private String code;
        /**
         * Holds the districts of this city; its element type is CityListDto even though the field
         * is named area.
         */
        private List<CityListDto> area;

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public List<CityListDto> getArea() {
            return area;
        }

        public void setArea(List<CityListDto> area) {
            this.area = area;
        }
    }

    /**
     * A district.
     */
    public static class CityListDto {
        private String name;
        private String code;

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
