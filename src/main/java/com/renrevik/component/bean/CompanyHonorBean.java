package com.renrevik.component.bean;

/**
 * One entry of a shop's honour list (brandingCfgBasis.companyHonorBasis.deriveList).
 */
public class CompanyHonorBean {
    private String name;
    private String imgUrl;

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
