package com.renrevik.citypicker.model;

/**
 * A city of the picker's "hot cities" section.
 */
public class HotCity extends City {
    public HotCity(String name, String province, String code) {
        super(name, province, "热门城市", code);
    }
}
