package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of user/label/getUserLabels: need labels of the new matching page.
 */
public class UserLabelBeanNew {
    private boolean isSuccess;
    private String msg;
    private List<ContentDTO> content;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public List<ContentDTO> getContent() {
        return content;
    }

    public static class ContentDTO {
        private String labelId;
        private String labelVal;
        /**
         * Client-side selection state.
         */
        private boolean sel;

        public String getLabelId() {
            return labelId;
        }

        public String getLabelVal() {
            return labelVal;
        }

        public boolean isSel() {
            return sel;
        }

        public void setSel(boolean sel) {
            this.sel = sel;
        }
    }
}
