package com.renrevik.component.bean;

/**
 * An entry of a menu list.
 */
public class MenuBean {
    private String name;

    public MenuBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
