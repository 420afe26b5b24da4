/*
 * Holds a success flag, a message and a content object that wraps the banner list. No setters
 * exist, so fields not filled from the reply keep their defaults (false, null).
 */
package com.renrevik.component.model;

import com.renrevik.component.bean.BannerListBean;
import java.util.List;

/**
 * Reply of banner/getBannerListByKeys.
 */
public class BannerModel {
    private boolean success;
    private String msg;
    private ContentBean content;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<BannerListBean> bannerList;

        public List<BannerListBean> getBannerList() {
            return bannerList;
        }
    }
}
