package com.renrevik.component.aui;

import com.renrevik.component.bean.VideoListBean;

import java.util.List;

/**
 * One listener receives both list-load results and like-click results, so implementers must handle
 * both.
 */
public interface OnCompletionListener {
    /**
     * 加载完成回调
     * @param isRefresh 是否刷新
     * @param data 数据
     */
    void onCompletion(boolean isRefresh, List<VideoListBean.ContentDTO.DataDTO> data, String msg, int netErrorCode);

    void onLikeClickCallBack(boolean isSuccess, int postion, boolean iscollection, String errMessage);
}
