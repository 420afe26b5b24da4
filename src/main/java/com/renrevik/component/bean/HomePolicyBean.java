/*
 * Holds the marquee reply: a success flag, a message and a ContentBean wrapping a list of DataBean
 * headlines, each a title with an attachInfo string. There is no paging flag, so the whole list
 * comes in one reply.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of policy/getListManagerMarquee: the policy headlines of the home marquee.
 */
public class HomePolicyBean {
    private boolean isSuccess;
    private String msg;
    private ContentBean content;

    /**
     * Named getIsSuccess here, unlike the isIsSuccess of the sibling replies.
     */
    public boolean getIsSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String title;
            private String attachInfo;

            public String getTitle() {
                return title;
            }

            public String getAttachInfo() {
                return attachInfo;
            }
        }
    }
}
