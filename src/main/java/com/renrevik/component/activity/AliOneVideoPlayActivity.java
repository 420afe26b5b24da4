package com.renrevik.component.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.R;
import com.renrevik.component.aui.AUIVideoPageActivity;
import com.renrevik.component.aui.OnCompletionListener;
import com.renrevik.component.bean.VideoListBean;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.router.RouterActivityPath;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 政策视频播放页: plays one policy video, opened with its id as "Id". The video is looked up in
 * the essay video feed starting at that id and shown alone, with the like, share and full-screen
 * actions of the feed.
 */
@Route(path = RouterActivityPath.PAGER_POLICY_VIDEO_PLAY)
public class AliOneVideoPlayActivity extends AUIVideoPageActivity {
    private String videoId;

    @Override
    public int getLayoutId() {
        return R.layout.act_ali_one_video_play;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Serializable id = getIntent().getSerializableExtra("Id");
        videoId = id == null ? "" : String.valueOf(id);
        super.initData(savedInstanceState);
    }

    @Override
    protected PageFlag pageFlag() {
        return PageFlag.政策视频播放页;
    }

    @Override
    protected void refreshVideos() {
        loadVideo();
    }

    @Override
    protected void loadMoreVideos() {
        // Only the one video is shown: there is nothing further to load.
    }

    /**
     * The feed page that starts at this id; the entry with this id is the one played.
     */
    private void loadVideo() {
        if (!TextUtils.isDigitsOnly(videoId) || TextUtils.isEmpty(videoId)) {
            showTs("视频不存在");
            return;
        }
        mController.reloadData(videoId, new OnCompletionListener() {
            @Override
            public void onCompletion(boolean success, List<VideoListBean.ContentDTO.DataDTO> videoInfoList, String errorMsg, int lastIndex) {
                if (!success) {
                    showTs(errorMsg);
                    return;
                }
                List<VideoListBean.ContentDTO.DataDTO> one = new ArrayList<>();
                if (videoInfoList != null) {
                    for (VideoListBean.ContentDTO.DataDTO data : videoInfoList) {
                        if (String.valueOf(data.getId()).equals(videoId)) {
                            one.add(data);
                            break;
                        }
                    }
                }
                if (one.isEmpty()) {
                    showTs("视频不存在");
                }
                mVideoFunctionListView.loadSources(one);
            }

            @Override
            public void onLikeClickCallBack(boolean isLike, int likeNumber, boolean success, String errorMsg) {
            }
        });
    }
}
