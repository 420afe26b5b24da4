/*
 * Carries the payment page reply: a success flag and message, then a ContentDTO with the order's
 * name, code, amount as text, a countdown and the list of payment ways. Each PaymentDTO has a
 * selected flag that, unlike every other field, can be changed through a setter, so the client can
 * mark the chosen way.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of pay/QddPayInfo/payPageInfo: the order to pay and the payment ways offered.
 */
public class PaySelBean {
    private boolean isSuccess;
    private String msg;
    private ContentDTO content;

    /**
     * Named after the field isSuccess, hence the doubled prefix.
     */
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
        private String orderName;
        private String orderCode;
        /**
         * The amount stays a string; no arithmetic is done on it here.
         */
        private String amount;
        /**
         * Seconds left to pay.
         */
        private int countDown;
        private List<PaymentDTO> payment;

        public String getOrderName() {
            return orderName;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public String getAmount() {
            return amount;
        }

        public int getCountDown() {
            return countDown;
        }

        public List<PaymentDTO> getPayment() {
            return payment;
        }

        public static class PaymentDTO {
            private String payCode;
            private String payName;
            private boolean selected;

            public String getPayCode() {
                return payCode;
            }

            public String getPayName() {
                return payName;
            }

            public boolean isSelected() {
                return selected;
            }

            /**
             * Changes only this entry, so a caller choosing one way must clear the other entries'
             * flags itself.
             */
            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
