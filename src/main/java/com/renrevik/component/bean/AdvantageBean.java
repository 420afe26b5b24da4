package com.renrevik.component.bean;

/**
 * One entry of a shop's professional-advantage list
 * (brandingCfgBasis.professionalAdvantageBasis.deriveList).
 */
public class AdvantageBean {
    private String content;

    public String getContent() {
        return content;
    }
}
