/*
 * Callback contract for a finished list load (success flag, video items, message, last index) and
 * for like-click results.
 */
package com.renrevik.component.aui;

import com.renrevik.component.bean.VideoListBean;

import java.util.List;

public interface OnCompletionListener {
    /**
     * 加载完成回调
     * @param success 是否成功
     * @param data 数据
     */
    void onCompletion(boolean success, List<VideoListBean.ContentDTO.DataDTO> data, String msg, int lastIndex);

    void onLikeClickCallBack(boolean isLike, int likeNumber, boolean success, String errMessage);
}
