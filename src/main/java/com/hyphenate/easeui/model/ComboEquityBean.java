/*
 * Exposes getters only; nothing in the class sets its fields.
 */
package com.hyphenate.easeui.model;

import java.util.List;

/**
 * Package-privileges card of a chat message (JSON attribute of the message).
 */
public class ComboEquityBean {
    private String comboTitle;
    /**
     * May be null. ComboEquityAdapter counts a null list as empty.
     */
    private List<PrivilegesDTO> privileges;

    public String getComboTitle() {
        return comboTitle;
    }

    public List<PrivilegesDTO> getPrivileges() {
        return privileges;
    }

    public static class PrivilegesDTO {
        private String privilegeTitle;
        private String attachInfo;

        public String getPrivilegeTitle() {
            // The text ComboEquityAdapter shows for each privilege line.
            return privilegeTitle;
        }

        public String getAttachInfo() {
            return attachInfo;
        }
    }
}
