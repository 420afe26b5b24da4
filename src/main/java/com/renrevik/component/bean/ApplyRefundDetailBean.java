/*
 * Carries what the refund-request form needs: the paid amount and pay type as display strings, the
 * selectable reasons, and, when an earlier request is edited, that request's reasons, remark and
 * proof images. The reason list also holds form state through its select flag, which is the only
 * field here with a setter. The earlier request refers to the chosen reasons by the same
 * dicValCode values the reason list carries.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of order/QddRefundOrderInfo/getApplyRefundDetail: amount, refund reasons and, when editing,
 * the earlier request.
 */
public class ApplyRefundDetailBean {
    private boolean isSuccess;
    private String msg;
    private ContentDTO content;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public ContentDTO getContent() {
        return content;
    }

    public static class ContentDTO {
        /**
         * Kept as a string, as sent; nothing here converts it to a number.
         */
        private String payAmount;
        private String payTypeDesc;
        private List<RefunseReasonsDTO> refunseReasons;
        private FlowEditInfoDTO flowEditInfo;

        public String getPayAmount() {
            return payAmount;
        }

        public String getPayTypeDesc() {
            return payTypeDesc;
        }

        public List<RefunseReasonsDTO> getRefunseReasons() {
            return refunseReasons;
        }

        public FlowEditInfoDTO getFlowEditInfo() {
            return flowEditInfo;
        }

        public static class RefunseReasonsDTO {
            private String dicValCode;
            private String dicValName;
            /**
             * Client-side selection state.
             */
            private boolean select;

            public String getDicValCode() {
                return dicValCode;
            }

            public String getDicValName() {
                return dicValName;
            }

            /**
             * As a primitive it reads false unless the reply sets it, so no reason starts selected
             * until the client marks one.
             */
            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }

        public static class FlowEditInfoDTO {
            /**
             * Comma-joined dicValCodes of the chosen reasons.
             */
            private String refundReason;
            private String refundRemark;
            private List<RefundProofListDTO> refundProofList;

            /**
             * For example, "A,B" means the reasons with dicValCode A and B were chosen.
             */
            public String getRefundReason() {
                return refundReason;
            }

            public String getRefundRemark() {
                return refundRemark;
            }

            public List<RefundProofListDTO> getRefundProofList() {
                return refundProofList;
            }

            public static class RefundProofListDTO {
                private String proofImg;
                private String fullProofImg;

                public String getProofImg() {
                    return proofImg;
                }

                public String getFullProofImg() {
                    return fullProofImg;
                }
            }
        }
    }
}
