/*
 * Models a response envelope of code, message, success flag and server time around one ContentDTO
 * of merchant settings: decorate type, status and level, chat and greeting switches with their
 * texts, a client type, a gift message and a list of function names. Both the envelope and
 * ContentDTO implement Serializable, so the whole object can go through Java serialization as long
 * as the list held in openFunList is itself serializable. No method does more than read or write a
 * single field.
 */
package com.renrevik.component.bean;

import java.io.Serializable;
import java.util.List;

public class MakeAppointmentBean implements Serializable {

    private int code;
    private String msg;
    private boolean isSuccess;
    private String serverTime;
    private ContentDTO content;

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

    /**
     * The name isIsSuccess follows from the field isSuccess; reflection-based mappers such as Gson
     * read the field name, not this accessor.
     */
    public boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public ContentDTO getContent() {
        return content;
    }

    public void setContent(ContentDTO content) {
        this.content = content;
    }

    public static class ContentDTO implements Serializable {

        private String merchantCode;
        /**
         * decorateType, decorateStatus and decorateLevel are raw ints with no ranges defined here;
         * a missing value reads as 0, so 0 cannot be told apart from absent.
         */
        private int decorateType;
        private int decorateStatus;
        private int decorateLevel;
        /**
         * Stands on its own; greetingSwitch and firstReplySwitch are not tied to it by any code
         * here.
         */
        private boolean openChat;
        private String greeting;
        /**
         * Switch paired with greeting; the text is kept even when the switch is false, so callers
         * must test both before showing it.
         */
        private boolean greetingSwitch;
        private String firstReply;
        /**
         * Same pairing for firstReply: the text and its switch are stored and read separately.
         */
        private boolean firstReplySwitch;
        /**
         * Plain int with no values defined here; 0 when unset.
         */
        private int typeOfClient;
        private String storeGiftMsg;
        /**
         * String list that is null until set, so a contains check needs a null guard first.
         */
        private List<String> openFunList;

        public String getMerchantCode() {
            return merchantCode;
        }

        public void setMerchantCode(String merchantCode) {
            this.merchantCode = merchantCode;
        }

        public int getDecorateType() {
            return decorateType;
        }

        public void setDecorateType(int decorateType) {
            this.decorateType = decorateType;
        }

        public int getDecorateStatus() {
            return decorateStatus;
        }

        public void setDecorateStatus(int decorateStatus) {
            this.decorateStatus = decorateStatus;
        }

        public int getDecorateLevel() {
            return decorateLevel;
        }

        public void setDecorateLevel(int decorateLevel) {
            this.decorateLevel = decorateLevel;
        }

        public boolean isOpenChat() {
            return openChat;
        }

        public void setOpenChat(boolean openChat) {
            this.openChat = openChat;
        }

        public String getGreeting() {
            return greeting;
        }

        public void setGreeting(String greeting) {
            this.greeting = greeting;
        }

        public boolean isGreetingSwitch() {
            return greetingSwitch;
        }

        public void setGreetingSwitch(boolean greetingSwitch) {
            this.greetingSwitch = greetingSwitch;
        }

        public String getFirstReply() {
            return firstReply;
        }

        public void setFirstReply(String firstReply) {
            this.firstReply = firstReply;
        }

        public boolean isFirstReplySwitch() {
            return firstReplySwitch;
        }

        public void setFirstReplySwitch(boolean firstReplySwitch) {
            this.firstReplySwitch = firstReplySwitch;
        }

        public int getTypeOfClient() {
            return typeOfClient;
        }

        public void setTypeOfClient(int typeOfClient) {
            this.typeOfClient = typeOfClient;
        }

        public String getStoreGiftMsg() {
            return storeGiftMsg;
        }

        public void setStoreGiftMsg(String storeGiftMsg) {
            this.storeGiftMsg = storeGiftMsg;
        }

        public List<String> getOpenFunList() {
            return openFunList;
        }

        public void setOpenFunList(List<String> openFunList) {
            this.openFunList = openFunList;
        }
    }
}
