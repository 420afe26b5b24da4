package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of upload/uploads: the stored paths of the uploaded files, in upload order.
 */
public class FormFileBean {
    private boolean isSuccess;
    private String msg;
    private List<ContentBean> content;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String path;

        public String getPath() {
            return path;
        }
    }
}
