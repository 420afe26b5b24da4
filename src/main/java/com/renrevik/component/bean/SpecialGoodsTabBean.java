/*
 * Models the label-tab reply of a special-topic list: a success flag, a message and a list of
 * top-level labels. Each ContentDTO carries server data (id, name, plain and selected icons, icon
 * width and height as ints, child labels) plus two client-only flags, sel and upDown, which change
 * through setters. ChildrenDTO holds only an id and a name, so child labels cannot nest further.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of special/config/getSpecialLabelConfig: the label tabs of a special-topic list, each with
 * optional child labels.
 */
public class SpecialGoodsTabBean {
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
        private String labelName;
        private String labelIcon;
        private String labelIconSel;
        /**
         * The icon size is an int that stays 0 if not supplied, so a caller sizing a view should
         * guard against zero.
         */
        private int width;
        private int height;
        private List<ChildrenDTO> children;
        /**
         * Client-side state: selected tab, and whether its child list is open.
         */
        private boolean sel;
        /**
         * Independent of sel, so a tab can be open without being selected, and each setter changes
         * only this one tab.
         */
        private boolean upDown;

        public String getLabelId() {
            return labelId;
        }

        /**
         * Id and name have setters, so a tab can be built or edited on the client.
         */
        public void setLabelId(String labelId) {
            this.labelId = labelId;
        }

        public String getLabelName() {
            return labelName;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        public String getLabelIcon() {
            return labelIcon;
        }

        public String getLabelIconSel() {
            return labelIconSel;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public List<ChildrenDTO> getChildren() {
            return children;
        }

        public boolean isSel() {
            return sel;
        }

        public void setSel(boolean sel) {
            this.sel = sel;
        }

        public boolean isUpDown() {
            return upDown;
        }

        public void setUpDown(boolean upDown) {
            this.upDown = upDown;
        }

        public static class ChildrenDTO {
            private String labelId;
            private String labelName;

            public String getLabelId() {
                return labelId;
            }

            public String getLabelName() {
                return labelName;
            }
        }
    }
}
