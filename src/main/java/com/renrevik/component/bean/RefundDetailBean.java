/*
 * Holds a result made of an int code, a success flag and a message around a ContentDTO, which
 * groups a refund order, goods, merchant data and an untyped order slot. Every class here is a
 * plain holder: setters assign and getters return the same value or reference, with no checks,
 * conversion or derived fields. Unset int, long and boolean fields read as 0 or false, and unset
 * object fields read as null. A caller walking from the outer bean down to a nested DTO must
 * therefore expect null at each level.
 */
package com.renrevik.component.bean;

import java.io.Serializable;

public class RefundDetailBean implements Serializable {

    /**
     * The code is kept exactly as given. It reads 0 both when never set and when set to 0, so
     * those two cases cannot be told apart here.
     */
    private int code;
    /**
     * Null until setContent is called; nothing in this class creates a ContentDTO.
     */
    private ContentDTO content;
    /**
     * It is read with isIsSuccess and written with setIsSuccess, so JavaBeans naming derives the
     * property name isSuccess, the same as the field.
     */
    private boolean isSuccess;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public ContentDTO getContent() {
        return content;
    }

    public void setContent(ContentDTO content) {
        this.content = content;
    }

    /**
     * Static nested, so it can be built and filled without an outer RefundDetailBean instance.
     */
    public static class ContentDTO {
        private RefundOrderInfoDTO refundOrderInfo;
        private GoodInfoDTO goodInfo;
        /**
         * Typed as Object, so any value can be stored. getOrderInfo returns it uncast, and callers
         * must check its runtime type before casting.
         */
        private Object orderInfo;
        private MerchantInfoDTO merchantInfo;

        public RefundOrderInfoDTO getRefundOrderInfo() {
            return refundOrderInfo;
        }

        public void setRefundOrderInfo(RefundOrderInfoDTO refundOrderInfo) {
            this.refundOrderInfo = refundOrderInfo;
        }

        public GoodInfoDTO getGoodInfo() {
            return goodInfo;
        }

        public void setGoodInfo(GoodInfoDTO goodInfo) {
            this.goodInfo = goodInfo;
        }

        public Object getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(Object orderInfo) {
            this.orderInfo = orderInfo;
        }

        public MerchantInfoDTO getMerchantInfo() {
            return merchantInfo;
        }

        public void setMerchantInfo(MerchantInfoDTO merchantInfo) {
            this.merchantInfo = merchantInfo;
        }

        /**
         * All four fields are Strings that stay null until their setters run.
         */
        public static class MerchantInfoDTO {
            private String shopLogo;
            private String merchantCode;
            private String merchantName;
            private String easeMobId;

            public String getShopLogo() {
                return shopLogo;
            }

            public void setShopLogo(String shopLogo) {
                this.shopLogo = shopLogo;
            }

            public String getMerchantCode() {
                return merchantCode;
            }

            public void setMerchantCode(String merchantCode) {
                this.merchantCode = merchantCode;
            }

            public String getMerchantName() {
                return merchantName;
            }

            public void setMerchantName(String merchantName) {
                this.merchantName = merchantName;
            }

            public String getEaseMobId() {
                return easeMobId;
            }

            public void setEaseMobId(String easeMobId) {
                this.easeMobId = easeMobId;
            }
        }

        public static class GoodInfoDTO {
            private String goodCode;
            private String goodTitle;
            private String goodDesc;
            private String goodHeadImage;
            private String goodDetail;
            /**
             * Both prices are kept as text and nothing here parses or formats them. Any arithmetic
             * must first parse them and handle null or non-numeric values.
             */
            private String originalPrice;
            private String discountPrice;
            /**
             * Quantity as an int, 0 until set. There is no range check, so a negative value is
             * stored as given.
             */
            private int orderQty;

            public String getGoodCode() {
                return goodCode;
            }

            public void setGoodCode(String goodCode) {
                this.goodCode = goodCode;
            }

            public String getGoodTitle() {
                return goodTitle;
            }

            public void setGoodTitle(String goodTitle) {
                this.goodTitle = goodTitle;
            }

            public String getGoodDesc() {
                return goodDesc;
            }

            public void setGoodDesc(String goodDesc) {
                this.goodDesc = goodDesc;
            }

            public String getGoodHeadImage() {
                return goodHeadImage;
            }

            public void setGoodHeadImage(String goodHeadImage) {
                this.goodHeadImage = goodHeadImage;
            }

            public String getGoodDetail() {
                return goodDetail;
            }

            public void setGoodDetail(String goodDetail) {
                this.goodDetail = goodDetail;
            }

            public String getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(String originalPrice) {
                this.originalPrice = originalPrice;
            }

            public String getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(String discountPrice) {
                this.discountPrice = discountPrice;
            }

            public int getOrderQty() {
                return orderQty;
            }

            public void setOrderQty(int orderQty) {
                this.orderQty = orderQty;
            }
        }

        /**
         * The status and the auto-audit time each pair a raw value with a separate Desc string.
         * This class never derives one from the other, so both must be set to stay consistent.
         */
        public static class RefundOrderInfoDTO {
            private String id;
            /**
             * False until set; read through isHasRefund.
             */
            private boolean hasRefund;
            private String latestFlowId;
            /**
             * A long, so it can hold values beyond int range; 0 when unset. This class does not
             * fix its unit.
             */
            private long autoAuditRefundTime;
            private String autoAuditRefundTimeDesc;
            /**
             * The creation time is stored as text, separate from the long auto-audit time, so the
             * two do not share one format.
             */
            private String createTime;
            /**
             * The amount is text like the goods prices, so no rounding or numeric precision
             * applies here.
             */
            private String refundAmount;
            private String payTypeDesc;
            /**
             * An int status code with no mapping to refundOrderStatusDesc; changing one does not
             * update the other.
             */
            private int refundOrderStatus;
            private String refundOrderStatusDesc;
            private String refundOrderCode;
            /**
             * refundRemark and refuseReason are independent Strings, and either may be null.
             */
            private String refundRemark;
            private String refuseReason;

            public String getRefundRemark() {
                return refundRemark;
            }

            public void setRefundRemark(String refundRemark) {
                this.refundRemark = refundRemark;
            }

            public long getAutoAuditRefundTime() {
                return autoAuditRefundTime;
            }

            public void setAutoAuditRefundTime(long autoAuditRefundTime) {
                this.autoAuditRefundTime = autoAuditRefundTime;
            }

            public String getAutoAuditRefundTimeDesc() {
                return autoAuditRefundTimeDesc;
            }

            public void setAutoAuditRefundTimeDesc(String autoAuditRefundTimeDesc) {
                this.autoAuditRefundTimeDesc = autoAuditRefundTimeDesc;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public boolean isHasRefund() {
                return hasRefund;
            }

            public void setHasRefund(boolean hasRefund) {
                this.hasRefund = hasRefund;
            }

            public String getPayTypeDesc() {
                return payTypeDesc;
            }

            public void setPayTypeDesc(String payTypeDesc) {
                this.payTypeDesc = payTypeDesc;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLatestFlowId() {
                return latestFlowId;
            }

            public void setLatestFlowId(String latestFlowId) {
                this.latestFlowId = latestFlowId;
            }

            public String getRefundAmount() {
                return refundAmount;
            }

            public void setRefundAmount(String refundAmount) {
                this.refundAmount = refundAmount;
            }

            public int getRefundOrderStatus() {
                return refundOrderStatus;
            }

            public void setRefundOrderStatus(int refundOrderStatus) {
                this.refundOrderStatus = refundOrderStatus;
            }

            public String getRefundOrderStatusDesc() {
                return refundOrderStatusDesc;
            }

            public void setRefundOrderStatusDesc(String refundOrderStatusDesc) {
                this.refundOrderStatusDesc = refundOrderStatusDesc;
            }

            public String getRefundOrderCode() {
                return refundOrderCode;
            }

            public void setRefundOrderCode(String refundOrderCode) {
                this.refundOrderCode = refundOrderCode;
            }

            public String getRefuseReason() {
                return refuseReason;
            }

            public void setRefuseReason(String refuseReason) {
                this.refuseReason = refuseReason;
            }
        }
    }
}
