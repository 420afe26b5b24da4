package com.renrevik.component.bean;

/**
 * Reply of the map service's IP location. adcode and city arrive as strings, or as empty arrays
 * when the IP is not placed, so they are kept as Object.
 */
public class IpLocationBean {
    /**
     * "10000" = success.
     */
    private String infocode;
    private Object adcode;
    private Object city;

    public String getInfocode() {
        return infocode;
    }

    public Object getAdcode() {
        return adcode;
    }

    public Object getCity() {
        return city;
    }
}
