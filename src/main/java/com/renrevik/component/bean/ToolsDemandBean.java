package com.renrevik.component.bean;

import java.io.Serializable;

/**
 * Demand an H5 tool page hands over (bridge data); passed on to the login pages ("toolsDemand") and
 * sent as qddUserInfoSeoReqDto.
 */
public class ToolsDemandBean implements Serializable {
    private String cityCode;
    private String companyName;
    private String industryName;
    private String platform;
    private String qualificationName;
    private String pageId;
    private String pageName;
    private String triggerModule;

    public String getCityCode() {
        return cityCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getIndustryName() {
        return industryName;
    }

    public String getPlatform() {
        return platform;
    }

    public String getQualificationName() {
        return qualificationName;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public String getTriggerModule() {
        return triggerModule;
    }
}
