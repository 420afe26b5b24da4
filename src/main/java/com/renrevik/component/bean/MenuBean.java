package com.renrevik.component.bean;

/**
 * An entry of a menu list.
 */
public class MenuBean {
    private String name;

    public String getName() {
        return name;
    }
}
