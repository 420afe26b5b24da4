package com.renrevik.component.aui;

import com.renrevik.component.bean.VideoListBean;
import com.renrevik.component.utils.Utils;

import java.util.List;

/**
 * The actions of the short-video feed's side bar: like (which needs a login: the host is asked to
 * log in through LoginListener.login), share and full screen (handed to the host), and reading
 * a video's like state. Results go back to the view.
 */
public class AUIVideoFunctionListController {
    private final AUIVideoFunctionListView mView;
    private final AUIVideoListController mDataController = new AUIVideoListController();
    private LoginListener mLoginListener;

    public AUIVideoFunctionListController(AUIVideoFunctionListView view) {
        mView = view;
    }

    public void setLoginListener(LoginListener loginListener) {
        mLoginListener = loginListener;
    }

    /**
     * Likes the video, or takes the like back when it is already liked.
     */
    void onLikeClick(VideoListBean.ContentDTO.DataDTO data, boolean liked) {
        if (!Utils.isLogin()) {
            if (mLoginListener != null) {
                mLoginListener.login(data.getId());
            }
            return;
        }
        OnCompletionListener callback = new OnCompletionListener() {
            @Override
            public void onCompletion(boolean success, List<VideoListBean.ContentDTO.DataDTO> list, String msg, int lastIndex) {
            }

            @Override
            public void onLikeClickCallBack(boolean isLike, int likeNumber, boolean success, String errMessage) {
                if (success) {
                    mView.showLikeState(data.getId(), isLike, likeNumber);
                } else {
                    mView.showMessage(errMessage);
                }
            }
        };
        if (liked) {
            mDataController.cancelLikeClickData(data.getId(), callback);
        } else {
            mDataController.likeClickData(data.getId(), callback);
        }
    }

    void onShareClick(VideoListBean.ContentDTO.DataDTO data) {
        if (mLoginListener != null) {
            mLoginListener.share(data);
        }
    }

    void onFullClick(VideoListBean.ContentDTO.DataDTO data, int progress) {
        if (mLoginListener != null) {
            mLoginListener.full(data, progress);
        }
    }

    /**
     * Asks the server whether the user liked this video and how many likes it has.
     */
    void loadLikeState(final VideoListBean.ContentDTO.DataDTO data) {
        mDataController.getVideoDetail(data.getId(), new OnLikeListener() {
            @Override
            public void onLikeCallBack(boolean isSuccess, boolean isLiked, int likeNumber, String errMessage) {
                if (isSuccess) {
                    mView.showLikeState(data.getId(), isLiked, likeNumber);
                }
            }
        });
    }

    /**
     * What the host does for the actions it owns.
     */
    public interface LoginListener {
        /**
         * The user must log in before liking video id.
         */
        void login(int id);

        void share(VideoListBean.ContentDTO.DataDTO data);

        /**
         * Play the video full screen from progress (ms).
         */
        void full(VideoListBean.ContentDTO.DataDTO data, int progress);
    }
}
