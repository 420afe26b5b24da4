package com.renrevik.component.bean;

/**
 * One entry of a shop's company-culture list (brandingCfgBasis.companyCultureBasis.deriveList).
 */
public class CompanyHistoryBean {
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
