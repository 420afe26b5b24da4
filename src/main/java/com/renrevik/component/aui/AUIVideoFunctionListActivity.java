package com.renrevik.component.aui;

import android.os.Bundle;
import android.text.TextUtils;

import com.renrevik.component.R;
import com.renrevik.component.bean.VideoListBean;
import com.renrevik.component.point.PageFlag;

import java.util.List;

/**
 * 企视频 as a page of its own: the short-video feed with a back button, starting from the essay
 * given as startEssayId (the whole feed when it is absent).
 */
public class AUIVideoFunctionListActivity extends AUIVideoPageActivity {
    private String startEssayId;

    @Override
    public int getLayoutId() {
        return R.layout.act_aui_video_function_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        startEssayId = getIntent().getStringExtra("startEssayId");
        if (startEssayId == null || !TextUtils.isDigitsOnly(startEssayId)) {
            startEssayId = "";
        }
        super.initData(savedInstanceState);
    }

    @Override
    protected PageFlag pageFlag() {
        return PageFlag.企视频页;
    }

    @Override
    protected void refreshVideos() {
        loadData(false);
    }

    @Override
    protected void loadMoreVideos() {
        loadData(true);
    }

    private void loadData(boolean isLoadMore) {
        OnCompletionListener listener = new OnCompletionListener() {
            @Override
            public void onCompletion(boolean success, List<VideoListBean.ContentDTO.DataDTO> videoInfoList, String errorMsg, int lastIndex) {
                if (!success) {
                    showTs(errorMsg);
                } else if (isLoadMore) {
                    mVideoFunctionListView.addSources(videoInfoList);
                } else {
                    mVideoFunctionListView.loadSources(videoInfoList);
                }
            }

            @Override
            public void onLikeClickCallBack(boolean isLike, int likeNumber, boolean success, String errorMsg) {
            }
        };
        if (isLoadMore) {
            mController.loadMoreData(startEssayId, listener);
        } else {
            mController.reloadData(startEssayId, listener);
        }
    }
}
