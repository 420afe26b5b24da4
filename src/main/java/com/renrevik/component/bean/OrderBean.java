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

            /**
             * The order's info, read with the members of the order detail's; its orderStatus drives
             * the buttons of the row (pay, cancel, delete, refund, comment, coupon).
             */
            public static class OrderInfoBean extends OrderDetailBean.ContentBean.OrderInfoBean {
            }

            public static class GoodInfoBean extends OrderDetailBean.ContentBean.GoodInfoBean {
            }

            public static class MerchantInfoBean extends OrderDetailBean.ContentBean.MerchantInfoBean {
            }
        }
    }
}
