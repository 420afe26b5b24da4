/*
 * Holds the confirm-order reply: flag, message, and content split into four parts for the shop,
 * the good, the user and the totals. Each part is its own nested class reached through a getter of
 * ContentBean. Any part that was never set is null, so each needs a null check before its fields
 * are read. Only getters exist.
 */
package com.renrevik.component.bean;

/**
 * Reply of order/QddOrderInfo/getOrderConfirmDetail: what the confirm-order page shows.
 */
public class ConfirmGoodBean {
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
         * Null when unset, like goodInfo, userInfo and confirmInfo below it.
         */
        private MerchantInfoBean merchantInfo;
        private GoodInfoBean goodInfo;
        private UserInfoBean userInfo;
        private ConfirmInfoBean confirmInfo;

        public MerchantInfoBean getMerchantInfo() {
            return merchantInfo;
        }

        public GoodInfoBean getGoodInfo() {
            return goodInfo;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public ConfirmInfoBean getConfirmInfo() {
            return confirmInfo;
        }

        public static class MerchantInfoBean {
            private String merchantName;

            public String getMerchantName() {
                return merchantName;
            }
        }

        public static class GoodInfoBean {
            /**
             * 1 = the good needs a delivery address.
             */
            private int goodType;
            private String goodHeadImage;
            private String goodTitle;
            private String discountPrice;

            /**
             * Plain int, so an unset value reads 0, which is not the 1 that asks for an address.
             */
            public int getGoodType() {
                return goodType;
            }

            public String getGoodHeadImage() {
                return goodHeadImage;
            }

            public String getGoodTitle() {
                return goodTitle;
            }

            /**
             * Price as text; a parse throws on null or non-numeric text.
             */
            public String getDiscountPrice() {
                return discountPrice;
            }
        }

        public static class UserInfoBean {
            private String telphone;

            public String getTelphone() {
                return telphone;
            }
        }

        public static class ConfirmInfoBean {
            /**
             * Order total as text, kept apart from the good's own discountPrice.
             */
            private String totalPrice;
            /**
             * Plain int, so an unset quantity reads 0.
             */
            private int goodQuantity;

            public String getTotalPrice() {
                return totalPrice;
            }

            public int getGoodQuantity() {
                return goodQuantity;
            }
        }
    }
}
