/*
 * Holds one page of comments: flag, message, and a content block with the overall count and the
 * comment records. The records use the nested type GoodsContentBean.CommentsDTO.DataDTO, whose
 * outer type GoodsDetailBean also holds.
 */
package com.renrevik.component.bean;

import com.hyphenate.easeui.model.GoodsContentBean;
import java.util.List;

/**
 * Reply of order/orderComment/getComments: comments of a good, shop or order (paged).
 */
public class CommentListBean {
    private boolean isSuccess;
    private String msg;
    private ContentDTO content;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public ContentDTO getContent() {
        return content;
    }

    public static class ContentDTO {
        /**
         * Count over all pages, not the size of data; an unset value reads 0.
         */
        private int totalCount;
        private List<GoodsContentBean.CommentsDTO.DataDTO> data;

        public int getTotalCount() {
            return totalCount;
        }

        public List<GoodsContentBean.CommentsDTO.DataDTO> getData() {
            return data;
        }
    }
}
