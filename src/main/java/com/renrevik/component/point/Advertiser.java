/*
 * Plain holder for the advertiser side of a tracked event: business and merchant codes, plan,
 * promotion and render ids, all strings that stay null until set and are not checked.
 */
package com.renrevik.component.point;

public class Advertiser {

    private String businessCode;
    private String merchantCode;
    private String planId;
    /**
     * promotionId and renderId are the same pair that AdTimeService sends in its deduct request.
     */
    private String promotionId;
    private String renderId;

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getRenderId() {
        return renderId;
    }

    public void setRenderId(String renderId) {
        this.renderId = renderId;
    }
}
