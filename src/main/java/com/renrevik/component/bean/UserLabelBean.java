/*
 * Holds a parsed need-label reply: a success flag, a message and a list of groups, each a label id
 * with its sub-labels. Only the sub-labels can be changed after parsing, and only their selection
 * flag.
 */
package com.renrevik.component.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of user/label/getUserLabelsVersionOne: need labels ("2" business and tax, "6" intellectual
 * property, "7" legal services, ...) with their sub-labels.
 */
public class UserLabelBean {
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

    public static class ContentDTO implements Serializable {
        private String labelId;
        private List<LabelListDTO> labelList;

        public String getLabelId() {
            return labelId;
        }

        public List<LabelListDTO> getLabelList() {
            return labelList;
        }

        public static class LabelListDTO implements Serializable {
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

            /**
             * This is the only setter in the reply. Selections are made on the parsed objects
             * themselves, and UserLabelBeanNew.ContentDTO inherits this flag.
             */
            public void setSel(boolean sel) {
                this.sel = sel;
            }
        }
    }
}
