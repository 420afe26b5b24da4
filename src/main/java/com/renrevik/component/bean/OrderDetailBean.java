/*
 * Holds one order's detail reply: a success flag and message, then a ContentBean with four parts:
 * the delivery address, the merchant, the good and the order itself. OrderBean's list rows inherit
 * the merchant, good and order parts, so a field added to one of those appears in both replies.
 * Every member is a read-only getter, and amounts and times stay as strings. The only ints are
 * orderStatus, orderQty and shelfStatus, and the only boolean besides isSuccess is
 * hasSubsidyLabel.
 */
package com.renrevik.component.bean;

import com.hyphenate.easeui.model.MerchantCfgBean;

/**
 * Reply of order/QddOrderInfo/getOrderDetail.
 */
public class OrderDetailBean {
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
         * Like the other three parts, this is null unless assigned, and no getter here guards
         * against that.
         */
        private OrderAddressInfoBean orderAddressInfo;
        private MerchantInfoBean merchantInfo;
        private GoodInfoBean goodInfo;
        private OrderInfoBean orderInfo;

        public OrderAddressInfoBean getOrderAddressInfo() {
            return orderAddressInfo;
        }

        public MerchantInfoBean getMerchantInfo() {
            return merchantInfo;
        }

        public GoodInfoBean getGoodInfo() {
            return goodInfo;
        }

        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public static class OrderAddressInfoBean {
            private String receiverName;
            /**
             * The phone number is kept as text, so leading zeros and separators survive.
             */
            private String receiverTelphone;
            /**
             * The province, city and area names are separate fields, so a full address line is
             * those three names joined with receiverAddress.
             */
            private String provinceName;
            private String cityName;
            private String areaName;
            private String receiverAddress;

            public String getReceiverName() {
                return receiverName;
            }

            public String getReceiverTelphone() {
                return receiverTelphone;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public String getCityName() {
                return cityName;
            }

            public String getAreaName() {
                return areaName;
            }

            public String getReceiverAddress() {
                return receiverAddress;
            }
        }

        public static class MerchantInfoBean {
            private String merchantCode;
            private String merchantName;
            private String shopLogo;
            private String easeMobId;
            /**
             * The two contact numbers, externalTel and externalPhone, are kept apart, and nothing
             * here chooses between them.
             */
            private String externalTel;
            private String externalPhone;
            /**
             * As a primitive, this stays false unless assigned.
             */
            private boolean hasSubsidyLabel;
            /**
             * Its type comes from the chat UI library (com.hyphenate.easeui.model); this class
             * never reads its fields.
             */
            private MerchantCfgBean merchantCfg;

            public String getMerchantCode() {
                return merchantCode;
            }

            public String getMerchantName() {
                return merchantName;
            }

            public String getShopLogo() {
                return shopLogo;
            }

            public String getEaseMobId() {
                return easeMobId;
            }

            public String getExternalTel() {
                return externalTel;
            }

            public String getExternalPhone() {
                return externalPhone;
            }

            public boolean isHasSubsidyLabel() {
                return hasSubsidyLabel;
            }

            public MerchantCfgBean getMerchantCfg() {
                return merchantCfg;
            }
        }

        public static class GoodInfoBean {
            private String goodCode;
            private String goodTitle;
            private String goodDesc;
            private String goodHeadImage;
            /**
             * Kept as text, so a total needs parsing: "9.90" at orderQty 2 gives 19.80.
             */
            private String discountPrice;
            /**
             * 1 = on shelf.
             */
            private int shelfStatus;

            public String getGoodCode() {
                return goodCode;
            }

            public String getGoodTitle() {
                return goodTitle;
            }

            public String getGoodDesc() {
                return goodDesc;
            }

            public String getGoodHeadImage() {
                return goodHeadImage;
            }

            public String getDiscountPrice() {
                return discountPrice;
            }

            /**
             * By the field's rule only 1 means on shelf, so 0 or any other code means the good is
             * not on shelf.
             */
            public int getShelfStatus() {
                return shelfStatus;
            }
        }

        public static class OrderInfoBean {
            private String id;
            private String orderCode;
            /**
             * A numeric state code whose display text is orderStatusDesc; OrderBean rows take the
             * buttons they show from this code.
             */
            private int orderStatus;
            private String orderStatusDesc;
            private int orderQty;
            /**
             * Kept as text; nothing here ties it to discountPrice or orderQty.
             */
            private String payAmount;
            /**
             * payType holds the code and payTypeDesc its display text.
             */
            private String payType;
            private String payTypeDesc;
            /**
             * The creation, payment and verification times are three separate strings, and nothing
             * here parses or orders them.
             */
            private String createTime;
            private String payTime;
            private String verifyTime;

            public String getId() {
                return id;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public String getOrderStatusDesc() {
                return orderStatusDesc;
            }

            public int getOrderQty() {
                return orderQty;
            }

            public String getPayAmount() {
                return payAmount;
            }

            public String getPayType() {
                return payType;
            }

            public String getPayTypeDesc() {
                return payTypeDesc;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getPayTime() {
                return payTime;
            }

            public String getVerifyTime() {
                return verifyTime;
            }
        }
    }
}
