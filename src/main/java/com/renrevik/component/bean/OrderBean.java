package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of order/QddOrderInfo/getOrderList: the user's orders (paged).
 */
public class OrderBean {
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
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private OrderInfoBean orderInfo;
            private GoodInfoBean goodInfo;
            private MerchantInfoBean merchantInfo;

            public OrderInfoBean getOrderInfo() {
                return orderInfo;
            }

            public GoodInfoBean getGoodInfo() {
                return goodInfo;
            }

            public MerchantInfoBean getMerchantInfo() {
                return merchantInfo;
            }

            public static class OrderInfoBean {
                private String id;
                private String orderCode;
                /**
                 * Drives the buttons of the row (pay, cancel, delete, refund, comment, coupon).
                 */
                private int orderStatus;
                private String orderStatusDesc;
                private int orderQty;
                private String payAmount;
                private String payType;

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
            }

            public static class GoodInfoBean {
                private String goodCode;
                private String goodTitle;
                private String goodDesc;
                private String goodHeadImage;
                private String discountPrice;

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
            }

            public static class MerchantInfoBean {
                private String merchantCode;
                private String merchantName;

                public String getMerchantCode() {
                    return merchantCode;
                }

                public String getMerchantName() {
                    return merchantName;
                }
            }
        }
    }
}
