/*
 * Holds a single category name that is fixed at construction, since there is no setter.
 */
package com.renrevik.component.bean;

/**
 * A policy category tab.
 */
public class PolicyTypeBean {
    private String name;

    public PolicyTypeBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
