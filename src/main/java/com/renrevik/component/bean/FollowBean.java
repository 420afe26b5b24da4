/*
 * Holds one page of followed shops: flag, message, and a content block with only the page's
 * records, without an overall count or next-page flag. Each record carries the shop's code, name,
 * logo, intro, type, activity type and two markers.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of followMerchant/getList: the shops the user follows (paged).
 */
public class FollowBean {
    /**
     * Field named success and read by isSuccess, unlike the isSuccess fields of most sibling
     * replies.
     */
    private boolean success;
    private String msg;
    private ContentBean content;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String merchantCode;
            private String merchantName;
            private String shopLogo;
            private String companyIntro;
            /**
             * 0 = shop, anything else = individual merchant.
             */
            private int merchantType;
            private String activityType;
            /**
             * Plain boolean, so an unset marker reads false.
             */
            private boolean hasSubsidyLabel;
            /**
             * An int here, not a boolean; an unset value reads 0.
             */
            private int hasDecorateCombo;

            public String getMerchantCode() {
                return merchantCode;
            }

            public String getMerchantName() {
                return merchantName;
            }

            public String getShopLogo() {
                return shopLogo;
            }

            public String getCompanyIntro() {
                return companyIntro;
            }

            public int getMerchantType() {
                return merchantType;
            }

            public String getActivityType() {
                return activityType;
            }

            public boolean isHasSubsidyLabel() {
                return hasSubsidyLabel;
            }

            public int getHasDecorateCombo() {
                return hasDecorateCombo;
            }
        }
    }
}
