/*
 * Holds one page of collected goods: flag, message, and a content block with the overall count and
 * the page's goods. Each good carries its code, title, image address, price text, zero-price
 * description and shop name, all as strings.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of favouriteGoods/getList: the user's collected goods (paged).
 */
public class CollectionBean {
    private boolean isSuccess;
    private String msg;
    private ContentBean content;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * Count over all pages, not the size of data; an unset value reads 0.
         */
        private int totalCount;
        private List<DataBean> data;

        public int getTotalCount() {
            return totalCount;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String goodCode;
            private String goodTitle;
            private String imgSrc;
            /**
             * Kept as text, so any arithmetic needs a parse first, and a parse such as
             * Double.parseDouble throws on null or non-numeric text.
             */
            private String price;
            private String zeroPriceTypeDesc;
            private String merchantName;

            public String getGoodCode() {
                return goodCode;
            }

            public String getGoodTitle() {
                return goodTitle;
            }

            public String getImgSrc() {
                return imgSrc;
            }

            public String getPrice() {
                return price;
            }

            public String getZeroPriceTypeDesc() {
                return zeroPriceTypeDesc;
            }

            public String getMerchantName() {
                return merchantName;
            }
        }
    }
}
