package com.renrevik.component.bean;

/**
 * An invoice title of the user.
 */
public class InvoiceBean {
    public static class ContentBean {
        /**
         * 1 = personal, 3 = special invoice, otherwise company.
         */
        private int invoiceType;
        private String invoiceTitle;
        private String taxIdNumber;
        /**
         * Client-side selection state.
         */
        private boolean sel;

        public int getInvoiceType() {
            return invoiceType;
        }

        public String getInvoiceTitle() {
            return invoiceTitle;
        }

        public String getTaxIdNumber() {
            return taxIdNumber;
        }

        public boolean isSel() {
            return sel;
        }
    }
}
