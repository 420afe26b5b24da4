/*
 * Models the app-wide configuration reply as read-only nested types: a server time, code/value
 * switches, customer-service chat accounts, dictionary codes with descriptions, and two subtypes
 * that take their shape from TabInfoBean.ContentDTO and NotificationBean.ContentDTO. Fields are
 * read only through getters, so field names must match the reply's keys. Unlike most replies here,
 * it carries no success flag or message.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of official/getAppCommonConfig: system switches, enterprise combo, customer-service
 * accounts and dictionary links.
 */
public class AppConfigBean {
    /**
     * Kept as the raw string the reply sends; nothing here parses it.
     */
    private String serverTime;
    private ContentDTO content;

    public String getServerTime() {
        return serverTime;
    }

    public ContentDTO getContent() {
        return content;
    }

    public static class ContentDTO {
        private List<SystemConfigsDTO> systemConfigs;
        /**
         * Its type adds nothing to TabInfoBean.ContentDTO, so a field added there is read from
         * this part of the reply as well.
         */
        private EnterpriseComboConfigDTO enterpriseComboConfig;
        private UsersRegisteredUsersNotificationDTO usersRegisteredUsersNotification;
        private CustomerInfoDTO customerInfo;
        private BankCustomerInfoDTO bankCustomerInfo;
        private List<DicConfigsDTO> dicConfigs;

        public List<SystemConfigsDTO> getSystemConfigs() {
            return systemConfigs;
        }

        public EnterpriseComboConfigDTO getEnterpriseComboConfig() {
            return enterpriseComboConfig;
        }

        public UsersRegisteredUsersNotificationDTO getUsersRegisteredUsersNotification() {
            return usersRegisteredUsersNotification;
        }

        public CustomerInfoDTO getCustomerInfo() {
            return customerInfo;
        }

        public BankCustomerInfoDTO getBankCustomerInfo() {
            return bankCustomerInfo;
        }

        public List<DicConfigsDTO> getDicConfigs() {
            return dicConfigs;
        }

        /**
         * Both members are strings, so whoever reads a numeric or boolean switch must parse the
         * value itself.
         */
        public static class SystemConfigsDTO {
            private String code;
            private String value;

            public String getCode() {
                return code;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * The app stores this object as JSON (Constants.CONFIG_DATA) and reads it back as
         * TabInfoBean.ContentDTO, so it carries that shape (switchFlag, combo, tab icons, share
         * info, background images).
         */
        public static class EnterpriseComboConfigDTO extends TabInfoBean.ContentDTO {
        }

        /**
         * The banner inviting a visitor to register. Handed whole to NoLoginService as an Intent
         * extra; it is the NotificationBean.ContentDTO the service posts for BaseActivity to show.
         */
        public static class UsersRegisteredUsersNotificationDTO extends NotificationBean.ContentDTO {
        }

        /**
         * BankCustomerInfoDTO repeats these three fields rather than extending this type, so a
         * renamed key must be changed in both.
         */
        public static class CustomerInfoDTO {
            private String easeMobId;
            private String avatar;
            private String nickName;

            public String getEaseMobId() {
                return easeMobId;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickName() {
                return nickName;
            }
        }

        /**
         * chatBgImage is the only field the plain customer-service type lacks, and the two types
         * cannot be passed for each other.
         */
        public static class BankCustomerInfoDTO {
            private String easeMobId;
            private String avatar;
            private String nickName;
            private String chatBgImage;

            public String getEaseMobId() {
                return easeMobId;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickName() {
                return nickName;
            }

            public String getChatBgImage() {
                return chatBgImage;
            }
        }

        public static class DicConfigsDTO {
            private String dicValCode;
            private String description;

            public String getDicValCode() {
                return dicValCode;
            }

            public String getDescription() {
                return description;
            }
        }
    }
}
