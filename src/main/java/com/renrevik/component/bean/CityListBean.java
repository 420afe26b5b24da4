package com.renrevik.component.bean;

/**
 * One city of the bundled assets/cityList.json (fallback when IP location gives only a name).
 */
public class CityListBean {
    private String cityName;
    private String cityCode;

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }
}
