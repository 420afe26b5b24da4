/*
 * Describes one privilege of an enterprise package inside ContentDTO: package name, privilege
 * title, description, icon, a status code with its display name, and effect and expiry times. All
 * of these are strings read through getters only.
 */
package com.renrevik.component.bean;

/**
 * Privileges of an enterprise package.
 */
public class PackageDetailBean {
    public static class ContentDTO {
        private String comboName;
        private String privilegeTitle;
        private String privilegeDesc;
        private String privilegeIcon;
        /**
         * "1" = in effect.
         */
        private String privilegeStatus;
        /**
         * Display text for privilegeStatus; the two are separate fields, and nothing here keeps
         * them in step.
         */
        private String privilegeStatusName;
        /**
         * Both times stay strings and are not parsed here.
         */
        private String effectTime;
        private String expireTime;

        public String getComboName() {
            return comboName;
        }

        public String getPrivilegeTitle() {
            return privilegeTitle;
        }

        public String getPrivilegeDesc() {
            return privilegeDesc;
        }

        public String getPrivilegeIcon() {
            return privilegeIcon;
        }

        public String getPrivilegeStatus() {
            return privilegeStatus;
        }

        public String getPrivilegeStatusName() {
            return privilegeStatusName;
        }

        public String getEffectTime() {
            return effectTime;
        }

        public String getExpireTime() {
            return expireTime;
        }
    }
}
