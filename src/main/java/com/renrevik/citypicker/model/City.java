package com.renrevik.citypicker.model;

/**
 * A city of the city picker.
 */
public class City {
    private String name;
    private String province;
    /**
     * Spelling used to sort and index the city list.
     */
    private String pinyin;
    private String code;

    public City(String name, String province, String pinyin, String code) {
        this.name = name;
        this.province = province;
        this.pinyin = pinyin;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getCode() {
        return code;
    }
}
