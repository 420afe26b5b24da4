package com.renrevik.component.bean;

/**
 * A keyword tag of a subscribed policy row.
 */
public class PolicyTagBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
