/*
 * Hosts the full-screen short-video feed and connects its list view to the subclass's loaders, to
 * the like, share and full-screen actions, and to two bus events. initData must run first: it
 * reads the page identity, styles the system bars, sets the listeners, loads the first videos and
 * subscribes to login and playback-progress events. A like tapped while logged out stores the
 * video id and starts a quick login, and the later login event sends that like through mController
 * and updates the icon. onResume and onPause start and stop playback, and onDestroy removes both
 * subscriptions.
 */
package com.renrevik.component.aui;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.contract._Login;
import com.renrevik.component.R;
import com.renrevik.component.activity.BaseActivity;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.VideoListBean;
import com.renrevik.component.point.LoginType;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.VideoProgressBean;
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.ShareHelper;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.UUID;

/**
 * A page that plays the short-video feed full screen (its layout holds aui_video_list_view): a
 * back button, the like that waits for a login to finish, share and full screen; the video plays
 * while the page is shown. Subclasses say which page it is and which videos it loads.
 */
public abstract class AUIVideoPageActivity extends BaseActivity {
    /**
     * Null until initData looks it up, so the lifecycle methods check it before use.
     */
    protected AUIVideoFunctionListView mVideoFunctionListView;
    /**
     * Sends the waiting like once the login finishes; its result comes back through
     * OnCompletionListener.onLikeClickCallBack.
     */
    protected final AUIVideoListController mController = new AUIVideoListController();
    /**
     * Intent extra "sourceInfo", possibly null, handed on to the page tracking in each onResume.
     */
    private String sourceInfo;
    /**
     * Both this and pageName come from pageFlag() in initData; they feed the tracking and the
     * login's source info.
     */
    private String pageId;
    private String pageName;
    /**
     * The video whose like waits for the login to finish.
     */
    private int mEssayId;
    /**
     * Kept so onDestroy can remove the login and progress subscriptions from RxSubscriptions.
     */
    private Disposable subscribe1;
    private Disposable subscribe2;

    /**
     * The page as the tracking names it.
     */
    protected abstract PageFlag pageFlag();

    /**
     * Loads the videos from the start: on opening and on a pull to refresh.
     */
    protected abstract void refreshVideos();

    /**
     * Loads the next videos when the feed reaches its end.
     */
    protected abstract void loadMoreVideos();

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        sourceInfo = getIntent().getStringExtra("sourceInfo");
        pageId = pageFlag().getPageFlag();
        pageName = pageFlag().name();
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.black)
                .init();
        mVideoFunctionListView = findViewById(R.id.aui_video_list_view);
        mVideoFunctionListView.showBack(true);
        // Pull to refresh and reaching the feed's end call straight into the subclass's loaders.
        mVideoFunctionListView.setOnRefreshListener(new OnLoadDataListener() {
            @Override
            public void onLoadMore() {
                loadMoreVideos();
            }

            @Override
            public void onRefresh() {
                refreshVideos();
            }
        });
        mVideoFunctionListView.getAUIVideoFunctionListController().setLoginListener(new AUIVideoFunctionListController.LoginListener() {
            @Override
            public void login(int id) {
                // Zero means no like is waiting; the login event handler reads this and then
                // clears it.
                mEssayId = id;
                SourceInfo info = new SourceInfo();
                info.setPageId(pageId);
                info.setPageName(pageName);
                info.setTriggerModule(PageFlag.视频点赞.getPageFlag());
                // The JSON source info carries the page and trigger module to the login, and the
                // LoginType passed here is the value the _Login handler compares.
                LoginUtils.quickLogin(context, new Gson().toJson(info), "", LoginType.返回键视频点赞.getPageFlag());
            }

            @Override
            public void share(VideoListBean.ContentDTO.DataDTO data) {
                shareVideo(AUIVideoPageActivity.this, data);
            }

            @Override
            public void full(VideoListBean.ContentDTO.DataDTO data, int progress) {
                // The full-screen player starts 300 past the current position; for example,
                // progress 5000 is sent as 5300.
                ARouter.getInstance().build("/qddapp/video/play").withString("url", data.getVideoUrl())
                        .withInt("progress", progress + 300)
                        .withSerializable("data", data).navigation();
            }
        });
        refreshVideos();
        // The handler moves to the UI thread because it touches views, and the bus may emit on
        // another thread.
        RxSubscriptions.add(subscribe1 = RxBus.getDefault().toObservable(_Login.class).subscribe(l -> runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Events flagged as close are ignored entirely.
                if (l.isClose()) {
                    return;
                }
                // A login may finish a waiting like; a logout only reloads the like state shown.
                if (!l.isOut()) {
                    // Only the login this page asked for finishes the waiting like.
                    if (l.getLoginType() == LoginType.返回键视频点赞.getPageFlag() && mEssayId != 0) {
                        // On success the like icon and count are updated; on failure errorMsg goes
                        // to showTs.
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
                        // Cleared at once rather than in the callback, so a second login event of
                        // the same type cannot send the like twice.
                        mEssayId = 0;
                    }
                } else {
                    mVideoFunctionListView.getLikeState();
                }
            }
        })));
        // Moves playback to a position posted on the bus, again on the UI thread.
        RxSubscriptions.add(subscribe2 = RxBus.getDefault().toObservable(VideoProgressBean.class).subscribe(l -> runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoFunctionListView.seekTo(l.getProgress());
            }
        })));
    }

    /**
     * Shares a video with its preview image, else its cover, else the app logo.
     */
    private static void shareVideo(BaseActivity activity, VideoListBean.ContentDTO.DataDTO data) {
        // For id 42 the link is VIDEO_SHARE_LINKURL followed by "vid=42".
        String link = Constants.VIDEO_SHARE_LINKURL + "vid=" + data.getId();
        if (!TextUtils.isEmpty(data.getPreviewImage())) {
            ShareHelper.shareDialog(activity, data.getTitle(), data.getPreviewContent(), data.getPreviewImage(), link,
                    false, "", "", "", "", "", "");
        } else if (!TextUtils.isEmpty(data.getVideoCoverImage())) {
            ShareHelper.shareDialog(activity, data.getTitle(), data.getPreviewContent(), data.getVideoCoverImage(), link,
                    false, "", "", "", "", "", "");
        } else {
            ShareHelper.shareDialog(activity, data.getTitle(), data.getPreviewContent(), R.mipmap.ic_logo, link,
                    false, "", "", "", "", "", "");
        }
    }

    @Override
    protected void onResume() {
        // Each resume passes a fresh random id, together with the page identity, to the tracking.
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(), pageId, pageName, sourceInfo);
        super.onResume();
        if (mVideoFunctionListView != null) {
            // Resumes playback and reloads the like state, which a login or another page may have
            // changed.
            mVideoFunctionListView.startOrPause(true);
            mVideoFunctionListView.getLikeState();
        }
    }

    @Override
    protected void onPause() {
        if (mVideoFunctionListView != null) {
            // Playback stops before the base class pauses.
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
