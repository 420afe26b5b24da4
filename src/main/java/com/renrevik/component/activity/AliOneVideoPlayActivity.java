package com.renrevik.component.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.contract._Login;
import com.renrevik.component.R;
import com.renrevik.component.app.Constants;
import com.renrevik.component.aui.AUIVideoFunctionListController;
import com.renrevik.component.aui.AUIVideoFunctionListView;
import com.renrevik.component.aui.AUIVideoListController;
import com.renrevik.component.aui.OnCompletionListener;
import com.renrevik.component.aui.OnLoadDataListener;
import com.renrevik.component.bean.VideoListBean;
import com.renrevik.component.point.LoginType;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.router.RouterActivityPath;
import com.renrevik.component.rxBean.VideoProgressBean;
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.ShareHelper;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 政策视频播放页: plays one policy video, opened with its id as "Id". The video is looked up in
 * the essay video feed starting at that id and shown alone, with the like, share and full-screen
 * actions of the feed.
 */
@Route(path = RouterActivityPath.PAGER_POLICY_VIDEO_PLAY)
public class AliOneVideoPlayActivity extends BaseActivity {
    private AUIVideoFunctionListView mVideoFunctionListView;
    private final AUIVideoListController mController = new AUIVideoListController();
    private String videoId;
    private String sourceInfo;
    private String pageId;
    private String pageName;
    private int mEssayId;
    private Disposable subscribe1;
    private Disposable subscribe2;

    @Override
    public int getLayoutId() {
        return R.layout.act_ali_one_video_play;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Serializable id = getIntent().getSerializableExtra("Id");
        videoId = id == null ? "" : String.valueOf(id);
        sourceInfo = getIntent().getStringExtra("sourceInfo");
        pageId = PageFlag.政策视频播放页.getPageFlag();
        pageName = PageFlag.政策视频播放页.name();
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.black)
                .init();
        mVideoFunctionListView = findViewById(R.id.aui_video_list_view);
        mVideoFunctionListView.showBack(true);
        mVideoFunctionListView.setOnRefreshListener(new OnLoadDataListener() {
            @Override
            public void onLoadMore() {
                // Only the one video is shown: there is nothing further to load.
            }

            @Override
            public void onRefresh() {
                loadVideo();
            }
        });
        mVideoFunctionListView.getAUIVideoFunctionListController().setLoginListener(new AUIVideoFunctionListController.LoginListener() {
            @Override
            public void login(int id) {
                mEssayId = id;
                SourceInfo info = new SourceInfo();
                info.setPageId(pageId);
                info.setPageName(pageName);
                info.setTriggerModule(PageFlag.视频点赞.getPageFlag());
                LoginUtils.quickLogin(context, new Gson().toJson(info), "", LoginType.返回键视频点赞.getPageFlag());
            }

            @Override
            public void share(VideoListBean.ContentDTO.DataDTO data) {
                String link = Constants.VIDEO_SHARE_LINKURL + "vid=" + data.getId();
                if (!TextUtils.isEmpty(data.getPreviewImage())) {
                    ShareHelper.shareDialog(AliOneVideoPlayActivity.this, data.getTitle(), data.getPreviewContent(),
                            data.getPreviewImage(), link, false, "", "", "", "", "", "");
                } else if (!TextUtils.isEmpty(data.getVideoCoverImage())) {
                    ShareHelper.shareDialog(AliOneVideoPlayActivity.this, data.getTitle(), data.getPreviewContent(),
                            data.getVideoCoverImage(), link, false, "", "", "", "", "", "");
                } else {
                    ShareHelper.shareDialog(AliOneVideoPlayActivity.this, data.getTitle(), data.getPreviewContent(),
                            R.mipmap.ic_logo, link, false, "", "", "", "", "", "");
                }
            }

            @Override
            public void full(VideoListBean.ContentDTO.DataDTO data, int progress) {
                ARouter.getInstance().build("/qddapp/video/play").withString("url", data.getVideoUrl())
                        .withInt("progress", progress + 300)
                        .withSerializable("data", data).navigation();
            }
        });
        loadVideo();
        RxSubscriptions.add(subscribe1 = RxBus.getDefault().toObservable(_Login.class).subscribe(l -> runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (l.isClose()) {
                    return;
                }
                if (!l.isOut()) {
                    if (l.getLoginType() == LoginType.返回键视频点赞.getPageFlag() && mEssayId != 0) {
                        mController.likeClickData(mEssayId, new OnCompletionListener() {
                            @Override
                            public void onCompletion(boolean success, List<VideoListBean.ContentDTO.DataDTO> list, String errorMsg, int lastIndex) {
                            }

                            @Override
                            public void onLikeClickCallBack(boolean isLike, int likeNumber, boolean success, String errorMsg) {
                                if (success) {
                                    mVideoFunctionListView.changeLikeIcon(isLike, likeNumber);
                                } else {
                                    showTs(errorMsg);
                                }
                            }
                        });
                        mEssayId = 0;
                    }
                } else {
                    mVideoFunctionListView.getLikeState();
                }
            }
        })));
        RxSubscriptions.add(subscribe2 = RxBus.getDefault().toObservable(VideoProgressBean.class).subscribe(l -> runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoFunctionListView.seekTo(l.getProgress());
            }
        })));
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

    @Override
    protected void onResume() {
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(), pageId, pageName, sourceInfo);
        super.onResume();
        if (mVideoFunctionListView != null) {
            mVideoFunctionListView.startOrPause(true);
            mVideoFunctionListView.getLikeState();
        }
    }

    @Override
    protected void onPause() {
        if (mVideoFunctionListView != null) {
            mVideoFunctionListView.startOrPause(false);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (subscribe1 != null) {
            RxSubscriptions.remove(subscribe1);
        }
        if (subscribe2 != null) {
            RxSubscriptions.remove(subscribe2);
        }
        super.onDestroy();
    }
}
