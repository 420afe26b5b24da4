package com.renrevik.component.bean;

/**
 * A special-offer tab of the home page.
 */
public class SpecialOfferBean {
    public static class ContentDTO {
    }
}
