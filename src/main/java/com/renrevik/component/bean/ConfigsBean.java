package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of config/getConfigs: configuration values by code (numbers and booleans arrive as text).
 */
public class ConfigsBean {
    private List<ContentDTO> content;

    public List<ContentDTO> getContent() {
        return content;
    }

    public static class ContentDTO {
        private String code;
        private String value;
        private String remark;

        public String getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }

        public String getRemark() {
            return remark;
        }
    }
}
