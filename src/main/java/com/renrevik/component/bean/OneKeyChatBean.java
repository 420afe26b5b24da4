/*
 * Holds the list of chat targets of a one-key chat. Each ContentDTO wraps an
 * EaseMobSendMessageAttrDtoDTO that names the receiver's chat id, avatar address and nickname.
 * Those three fields have setters, so a target can be filled in or changed in code before a
 * message goes to it.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Targets of a "one-key chat": for each merchant, the chat attributes of the message sent to it.
 */
public class OneKeyChatBean {
    /**
     * There is no success flag or message here, only this list, which can be null.
     */
    private List<ContentDTO> content;

    public List<ContentDTO> getContent() {
        return content;
    }

    public static class ContentDTO {
        private EaseMobSendMessageAttrDtoDTO easeMobSendMessageAttrDto;

        public EaseMobSendMessageAttrDtoDTO getEaseMobSendMessageAttrDto() {
            return easeMobSendMessageAttrDto;
        }

        public static class EaseMobSendMessageAttrDtoDTO {
            private String toHXId;
            private String toHeadUrl;
            private String toNickName;

            public String getToHXId() {
                return toHXId;
            }

            public void setToHXId(String toHXId) {
                this.toHXId = toHXId;
            }

            public String getToHeadUrl() {
                return toHeadUrl;
            }

            public void setToHeadUrl(String toHeadUrl) {
                this.toHeadUrl = toHeadUrl;
            }

            public String getToNickName() {
                return toNickName;
            }

            public void setToNickName(String toNickName) {
                this.toNickName = toNickName;
            }
        }
    }
}
