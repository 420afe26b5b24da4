/*
 * Holds a result with an int code, a success flag, a message and a server time around a ContentDTO
 * of merchant codes and flags, laid out like the sample keys below. All fields are plain storage:
 * setters assign and getters return, with no validation or conversion. Unset booleans read false,
 * ints read 0 and Strings read null.
 */
package com.renrevik.component.bean;

public class SendChatShopBean {

    /**
     * code : 0
     * content : {"merchantCode":"7e3d67dd1f644711bb88a0b28e8ae7d9","hasEffectiveOrder":false,"isQddCustomer":true,"merchantType":1,"hasDecorateCombo":null,"showPhoneButton":false,"activityType":"invite","hasSubsidyLabel":false}
     * isSuccess : true
     * msg : 调用成功
     */

    private int code;
    private ContentDTO content;
    private boolean isSuccess;
    private String msg;
    /**
     * Not in the sample above; null when never set, like the other String fields.
     */
    private String serverTime;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ContentDTO getContent() {
        return content;
    }

    public void setContent(ContentDTO content) {
        this.content = content;
    }

    /**
     * JavaBeans naming maps isIsSuccess and setIsSuccess to a property named isSuccess.
     */
    public boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * Static nested holder for the content object. Fields that are never set stay null, false or
     * 0.
     */
    public static class ContentDTO {
        /**
         * merchantCode : 7e3d67dd1f644711bb88a0b28e8ae7d9
         * hasEffectiveOrder : false
         * isQddCustomer : true
         * merchantType : 1
         * hasDecorateCombo : null
         * showPhoneButton : false
         * activityType : invite
         * hasSubsidyLabel : false
         */

        private String merchantCode;
        /**
         * All four boolean flags default to false, so an unset flag reads the same as an explicit
         * false.
         */
        private boolean hasEffectiveOrder;
        private boolean isQddCustomer;
        /**
         * An int code with no mapping here; 0 when never set.
         */
        private int merchantType;
        /**
         * Typed as String, and the sample shows null for it, so callers should expect null.
         */
        private String hasDecorateCombo;
        private boolean showPhoneButton;
        private String activityType;
        private boolean hasSubsidyLabel;

        public boolean isHasSubsidyLabel() {
            return hasSubsidyLabel;
        }

        public void setHasSubsidyLabel(boolean hasSubsidyLabel) {
            this.hasSubsidyLabel = hasSubsidyLabel;
        }

        public String getHasDecorateCombo() {
            return hasDecorateCombo;
        }

        public void setHasDecorateCombo(String hasDecorateCombo) {
            this.hasDecorateCombo = hasDecorateCombo;
        }

        public int getMerchantType() {
            return merchantType;
        }

        public void setMerchantType(int merchantType) {
            this.merchantType = merchantType;
        }

        public String getActivityType() {
            return activityType;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }

        public String getMerchantCode() {
            return merchantCode;
        }

        public void setMerchantCode(String merchantCode) {
            this.merchantCode = merchantCode;
        }

        public boolean isQddCustomer() {
            return isQddCustomer;
        }

        public void setQddCustomer(boolean qddCustomer) {
            isQddCustomer = qddCustomer;
        }

        public boolean isShowPhoneButton() {
            return showPhoneButton;
        }

        public void setShowPhoneButton(boolean showPhoneButton) {
            this.showPhoneButton = showPhoneButton;
        }

        public boolean isHasEffectiveOrder() {
            return hasEffectiveOrder;
        }

        public void setHasEffectiveOrder(boolean hasEffectiveOrder) {
            this.hasEffectiveOrder = hasEffectiveOrder;
        }
    }
}
