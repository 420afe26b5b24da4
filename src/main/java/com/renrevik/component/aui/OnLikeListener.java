package com.renrevik.component.aui;

/**
 * Reports the like outcome together with isLiked and the item's likeNumber.
 */
public interface OnLikeListener {
    /**
     * 点赞结果回调
     * @param isSuccess 是否成功
     */
    void onLikeCallBack(boolean isSuccess,boolean isLiked, int likeNumber, String  errMessage);
}
