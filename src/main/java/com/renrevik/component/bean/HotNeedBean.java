/*
 * Holds the hot-need reply: a success flag, a message and content as a plain list with no paging
 * wrapper. Each ContentDTO pairs a labelCode with the labelName shown to the user.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of activity/QddHotDemand/getHotDemandLabelList: the hot needs offered on the search page.
 */
public class HotNeedBean {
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
        private String labelCode;
        private String labelName;

        public String getLabelCode() {
            return labelCode;
        }

        public String getLabelName() {
            return labelName;
        }
    }
}
