/*
 * Holds one page of a goods list: flag, message, and content with a next-page flag, an overall
 * count and the page's goods. Each good carries its own code, text, image and price fields, plus
 * its shop's code, name, logo, businessCode and easeMobId. Each good also has a TagsBean list and
 * a qddMerchantCfgDto block. Only getters exist, so callers cannot change a value.
 */
package com.renrevik.component.bean;

import com.hyphenate.easeui.model.MerchantCfgBean;
import com.renrevik.base.TagsBean;
import java.util.List;

/**
 * Reply of the goods lists (goods/QddGoodsInfo/list, recommend, activity/recommendGoodFalls)
 * (paged).
 */
public class GoodsBean {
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
        /**
         * Plain boolean, so an unset flag reads false.
         */
        private boolean hasNext;
        /**
         * Count over all pages, not the size of data; an unset value reads 0.
         */
        private int totalCount;
        private List<DataBean> data;

        public boolean isHasNext() {
            return hasNext;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String goodCode;
            private String goodTitle;
            private String goodDesc;
            private String imgSrc;
            /**
             * price, originalPrice and discount are all text, so comparing or computing needs a
             * parse, which throws on null or non-numeric text.
             */
            private String price;
            private String originalPrice;
            private String discount;
            private String zeroPriceTypeDesc;
            private String goodWelfare;
            private String recentServiceValue;
            /**
             * Null when unset; check before iterating the tags.
             */
            private List<TagsBean> fullGoodTags;
            private String merchantCode;
            private String merchantName;
            private String shopLogo;
            private String businessCode;
            private String easeMobId;
            /**
             * Plain boolean, so an unset marker reads false.
             */
            private boolean hasSubsidyLabel;
            /**
             * Typed as MerchantCfgBean from com.hyphenate.easeui.model; null when unset.
             */
            private MerchantCfgBean qddMerchantCfgDto;

            public String getGoodCode() {
                return goodCode;
            }

            public String getGoodTitle() {
                return goodTitle;
            }

            public String getGoodDesc() {
                return goodDesc;
            }

            public String getImgSrc() {
                return imgSrc;
            }

            public String getPrice() {
                return price;
            }

            public String getOriginalPrice() {
                return originalPrice;
            }

            public String getDiscount() {
                return discount;
            }

            public String getZeroPriceTypeDesc() {
                return zeroPriceTypeDesc;
            }

            public String getGoodWelfare() {
                return goodWelfare;
            }

            public String getRecentServiceValue() {
                return recentServiceValue;
            }

            public List<TagsBean> getFullGoodTags() {
                return fullGoodTags;
            }

            public String getMerchantCode() {
                return merchantCode;
            }

            public String getMerchantName() {
                return merchantName;
            }

            public String getShopLogo() {
                return shopLogo;
            }

            public String getBusinessCode() {
                return businessCode;
            }

            public String getEaseMobId() {
                return easeMobId;
            }

            public boolean isHasSubsidyLabel() {
                return hasSubsidyLabel;
            }

            public MerchantCfgBean getQddMerchantCfgDto() {
                return qddMerchantCfgDto;
            }
        }
    }
}
