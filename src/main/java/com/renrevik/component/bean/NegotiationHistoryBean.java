/*
 * Describes one step of a refund's negotiation through RefundFlowListDTO, which sits inside
 * ContentDTO; the outer classes have no members of their own. Each step carries its audit status
 * text, the chosen reasons, a remark, its creation time and the addresses of its proof pictures.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Negotiation history of a refund.
 */
public class NegotiationHistoryBean {
    public static class ContentDTO {
        public static class RefundFlowListDTO {
            private String auditStatusDesc;
            /**
             * Holds one string per reason; it can be null or empty.
             */
            private List<String> refundReasonList;
            private String refundRemark;
            private String createTime;
            /**
             * Image addresses of the proof pictures.
             */
            private List<String> refundProofList;

            public String getAuditStatusDesc() {
                return auditStatusDesc;
            }

            public List<String> getRefundReasonList() {
                return refundReasonList;
            }

            public String getRefundRemark() {
                return refundRemark;
            }

            public String getCreateTime() {
                return createTime;
            }

            public List<String> getRefundProofList() {
                return refundProofList;
            }
        }
    }
}
