/*
 * Holds one label form: label names and ids, budget and period as text, and city and company as
 * int codes. Every field is a String or an int, so Java serialization of an instance needs nothing
 * further. The accessors only store and return values.
 */
package com.renrevik.component.bean;

import java.io.Serializable;

public class UserLabelFormBean implements Serializable {

    private String labelsName; //标签名称
    private String budgetAmount;//装修预算
    private String requirePeriod;//需求时间

    /**
     * cityCode and kindCompany default to 0 when never set. That cannot be told apart from an
     * explicit 0.
     */
    private int cityCode;//所在城市
    private int kindCompany;//品牌公司
    /**
     * The ids are held as one String, not a list.
     */
    private String labelIds;//标签ID

    public String getLabelsName() {
        return labelsName;
    }

    public void setLabelsName(String labelsName) {
        this.labelsName = labelsName;
    }

    public String getBudgetAmount() {
        return budgetAmount;
    }

    public void setBudgetAmount(String budgetAmount) {
        this.budgetAmount = budgetAmount;
    }

    public String getRequirePeriod() {
        return requirePeriod;
    }

    public void setRequirePeriod(String requirePeriod) {
        this.requirePeriod = requirePeriod;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public int getKindCompany() {
        return kindCompany;
    }

    public void setKindCompany(int kindCompany) {
        this.kindCompany = kindCompany;
    }

    public String getLabelIds() {
        return labelIds;
    }

    public void setLabelIds(String labelIds) {
        this.labelIds = labelIds;
    }
}
