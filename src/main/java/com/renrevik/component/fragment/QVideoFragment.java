/*
 * Hosts the video list tab. initData binds the list view, creates the AUIVideoListController and
 * loads the first page. Refresh and load-more come back through initObserver, where mIsLoadMore
 * chooses between replacing and appending the list sources. Like, share and full-screen actions
 * from the list's function controller start a quick login, open a share dialog, or navigate to a
 * player route. Two RxBus subscriptions handle login results, which replay a pending like for
 * mEssayId, and progress events, which seek the list. setUserVisibleHint, onResume and onPause
 * share the isHidden flag so that playback toggling and the begin/end page-view tracking pair run
 * once per visible stretch.
 */
package com.renrevik.component.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.contract._Login;
import com.renrevik.component.R;
import com.renrevik.component.activity.MainActivityNew;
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
import com.renrevik.component.rxBean.VideoProgressBean;
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.ShareHelper;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;

import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.util.List;
import java.util.UUID;

/**
 * 企视频
 */
public class QVideoFragment extends BaseFragment {

    /**
     * Assigned in initView; the visibility callbacks null-check it because they may run before
     * initData has assigned it.
     */
    AUIVideoFunctionListView mVideoFunctionListView; // 功能列表UI, UI类，控制UI。

    /**
     * Created in initData after initView and before initObserver, which needs it for the first
     * load.
     */
    AUIVideoListController mController; // 视频数据管理，启动加载逻辑，刷新状态，视频源等

    /**
     * Kept so onDestroy can remove the login and progress subscriptions from RxSubscriptions.
     */
    private Disposable subscribe1;
    private Disposable subscribe2;
    private String pageId = PageFlag.企视频tab页.getPageFlag();
    private String pageName = PageFlag.企视频tab页.name();
    /**
     * Id of the current page-view tracking span, a fresh UUID set by beginPoint and emptied by
     * endPoint, so an endPoint without a matching begin sends nothing.
     */
    private String mPointId;
    /**
     * Starts true so the first onResume with a visible hint starts playback and tracking, and
     * onPause only ends them if they were started.
     */
    private boolean isHidden = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_q_video;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        pageId = PageFlag.企视频tab页.getPageFlag();
        pageName = PageFlag.企视频tab页.name();
        initView();

        changeViewBar();

        mController = new AUIVideoListController();

        // mIsLoadMore is still false here, so this first load replaces the list via reloadData.
        initObserver();
        // 设置刷新回调
        mVideoFunctionListView.setOnRefreshListener(new OnLoadDataListener() {
            @Override
            public void onRefresh() {
                // Clearing the flag makes initObserver reload from scratch instead of appending
                // the next page.
                mIsLoadMore = false;
                initObserver();
            }

            @Override
            public void onLoadMore() {
                mIsLoadMore = true;
                initObserver();
            }
        });
        mVideoFunctionListView.getAUIVideoFunctionListController().setLoginListener(new AUIVideoFunctionListController.LoginListener() {
            /**
             * 登录
             */
            @Override
            public void login(int id) {
                // Remembers which item asked for login so the _Login handler can replay the like
                // for it.
                mEssayId = id;
                SourceInfo info = new SourceInfo();
                info.setPageId(pageId);
                info.setPageName(pageName);
                info.setTriggerModule(PageFlag.视频点赞.getPageFlag());
                // The login type passed here is the value the _Login handler compares to decide
                // whether to replay the like.
                LoginUtils.quickLogin(context, new Gson().toJson(info), "", LoginType.视频点赞.getPageFlag());
            }

            @Override
            public void share(VideoListBean.ContentDTO.DataDTO mDataDTO) {
                dataDTO = mDataDTO;
                // Picks the share image: preview image first, then the video cover, else the app
                // logo, so an item with an empty preview but a cover shares the cover; all
                // branches share the VIDEO_SHARE_LINKURL plus vid=<id> link.
                if (!TextUtils.isEmpty(mDataDTO.getPreviewImage())) {
                    ShareHelper.shareDialog((MainActivityNew) context, dataDTO.getTitle(),
                            dataDTO.getPreviewContent(), mDataDTO.getPreviewImage(),
                            Constants.VIDEO_SHARE_LINKURL + "vid=" + dataDTO.getId(),
                            false,"","","","","","",1);
                } else if (!TextUtils.isEmpty(mDataDTO.getVideoCoverImage())) {
                    ShareHelper.shareDialog((MainActivityNew) context, dataDTO.getTitle(),
                            dataDTO.getPreviewContent(), mDataDTO.getVideoCoverImage(),
                            Constants.VIDEO_SHARE_LINKURL + "vid=" + dataDTO.getId(),
                            false,"","","","","","",1);
                } else {
                    ShareHelper.shareDialog((MainActivityNew) context, dataDTO.getTitle(),
                            dataDTO.getPreviewContent(), R.mipmap.ic_logo,
                            Constants.VIDEO_SHARE_LINKURL + "vid=" + dataDTO.getId(),
                            false,"","","","","","",1);
                }

            }

            @Override
            public void full(VideoListBean.ContentDTO.DataDTO mDataDTO, int progress) {
                // Opens the player route with the video URL, the current progress plus 300, and
                // the whole item as a serializable extra.
                ARouter.getInstance().build("/qddapp/video/play").withString("url", mDataDTO.getVideoUrl())
                        .withInt("progress", progress + 300)
                        .withSerializable("data", mDataDTO).navigation();
            }
        });

        // Results are posted to the UI thread; closed results are ignored, results with isOut set
        // re-read the like state, and the rest may replay a pending like.
        RxSubscriptions.add(subscribe1 = RxBus.getDefault().toObservable(_Login.class).subscribe(l -> context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!l.isClose()) {
                    if (!l.isOut()) {
                        // Only login type 视频点赞 replays the like for mEssayId; other login types
                        // are ignored.
                        if (l.getLoginType() == LoginType.视频点赞.getPageFlag()) {
                            // Only onLikeClickCallBack matters here, and the icon and count change
                            // only when the request succeeds.
                            mController.likeClickData(mEssayId, new OnCompletionListener() {
                                @Override
                                public void onCompletion(boolean success, List<VideoListBean.ContentDTO.DataDTO> videoInfoList, String errorMsg, int lastIndex) {

                                }

                                @Override
                                public void onLikeClickCallBack(boolean isLike, int likeNumber, boolean success, String errorMsg) {
                                    if (success) {
                                        mVideoFunctionListView.changeLikeIcon(isLike, likeNumber); // 更新ui
                                    }
                                }
                            });

                        }
                    } else {
                        refreshLikeState();
                    }
                }
            }
        })));

        // Progress events move the list's current video to the reported position on the UI thread,
        // if the view exists.
        RxSubscriptions.add(subscribe2 = RxBus.getDefault().toObservable(VideoProgressBean.class).subscribe(l -> context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoFunctionListView != null) {
                    mVideoFunctionListView.seekTo(l.getProgress());
                }
            }
        })));
    }

    private void initView() {
        // Requires rootView to be inflated from fragment_q_video before initData runs.
        mVideoFunctionListView = rootView.findViewById(R.id.aui_video_list_view);
        mVideoFunctionListView.showBack(false); // 是否展示返回按键
    }


    /**
     * Shared by the refresh callbacks and initObserver: false reloads the whole list, true appends
     * the next page.
     */
    private boolean mIsLoadMore = false;
    // 初始化监听
    private void initObserver() {
        // On failure both branches only show errorMsg and leave the current list as it is.
        if (!mIsLoadMore) {

            mController.reloadData("", new OnCompletionListener() {
                @Override
                public void onCompletion(boolean success, List<VideoListBean.ContentDTO.DataDTO> videoInfoList, String errorMsg, int lastIndex) {

                    if (success) {
                        // loadSources replaces the list while addSources below appends, matching
                        // reload versus load-more.
                        mVideoFunctionListView.loadSources(videoInfoList); // 更新数据源
                    } else {
                        showTs(errorMsg);
                    }
                }

                @Override
                public void onLikeClickCallBack(boolean isLike, int likeNumber, boolean success, String errorMsg) {

                }
            });
        } else {
            // 加载视频源数据
            mController.loadMoreData("", new OnCompletionListener() {
                @Override
                public void onCompletion(boolean success, List<VideoListBean.ContentDTO.DataDTO> videoInfoList, String errorMsg, int lastIndex) {

                    if (success) {
                        mVideoFunctionListView.addSources(videoInfoList); // 更新数据源
                    } else {
                        showTs(errorMsg);
                    }
                }

                @Override
                public void onLikeClickCallBack(boolean isLike, int likeNumber, boolean success, String errorMsg) {

                }
            });
        }
    }


    public void changeViewBar() {
        // Applies the tab's status and navigation bar colours; called in initData and again
        // whenever setUserVisibleHint reports the tab as visible.
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .statusBarDarkFont(false)   //状态栏字体为亮色
                .statusBarColor(R.color.black)      //状态栏颜色，不写默认透明色
                .navigationBarColor(R.color.white) //导航栏颜色，不写默认黑色
                .init();
    }

    /**
     * 刷新点赞数量状态
     */
    final void refreshLikeState() {
        // 获取点赞行为数据
        mVideoFunctionListView.getLikeState();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() guards both branches, so a hint arriving while the fragment is not visible
        // only reaches the super call; gaining the hint starts tracking and playback, losing it
        // ends both.
        if (isVisibleToUser && isVisible()) {
            isHidden = false;
            changeViewBar();
            beginPoint();
            if (mVideoFunctionListView != null)
                mVideoFunctionListView.startOrPause(true);
        } else if (isVisible()) {
            isHidden = true;
            endPoint();
            if (mVideoFunctionListView != null)
                mVideoFunctionListView.startOrPause(false);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {

        // Acts only when this tab holds the user-visible hint and was hidden, so resuming behind
        // another tab leaves playback paused; each such resume also re-reads the like state.
        if (getUserVisibleHint() && isHidden) {
            isHidden = false;
            beginPoint();
            if (mVideoFunctionListView != null)
                mVideoFunctionListView.startOrPause(true);

            refreshLikeState();

        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Mirrors onResume: tracking ends and playback pauses only if the tab was showing, so a
        // second pause does not close the span twice.
        if (!isHidden) {
            isHidden = true;
            endPoint();
            if (mVideoFunctionListView != null)
                mVideoFunctionListView.startOrPause(false);
        }
        super.onPause();

    }

    private Intent t;

    private VideoListBean.ContentDTO.DataDTO dataDTO;


    /**
     * Starts a tracking span under a new UUID; the provisional end is the start plus the stored
     * defaultPageDuration in seconds (default 5), so a start at 1,000,000 ms gives 1,005,000 ms.
     * Source fields come from MainActivityNew's static previous-page values, and a ParseException
     * is only printed.
     */
    private void beginPoint() {
        mPointId = UUID.randomUUID().toString();
        long beginTime = System.currentTimeMillis();
        try {
            String time = Utils.longToString(beginTime, "yyyy-MM-dd HH:mm:ss");
            long defaultPageDuration = SpUtils.getLong("defaultPageDuration", 5L);
            long endTime = beginTime + defaultPageDuration * 1000L;
            SourceInfo info = new SourceInfo();
            info.setPageId(MainActivityNew.prePageId);
            info.setPageName(MainActivityNew.prePageName);
            info.setTriggerModule(MainActivityNew.triggerModule);
            info.setPushInfo(MainActivityNew.prePushInfo);
            SensorsDataPrivate.trackAppViewScreenBegin(context, beginTime, endTime, time, mPointId, pageId, pageName, new Gson().toJson(info));
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes the span with the current time and empties mPointId so that repeated calls send
     * nothing.
     */
    private void endPoint() {
        if (!TextUtils.isEmpty(mPointId)) {
            long endTime = System.currentTimeMillis();
            SensorsDataPrivate.trackAppViewScreenEnd(context, endTime, mPointId);
            mPointId = "";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes both bus subscriptions registered in initData; the null checks cover a destroy
        // that happens before initData ran.
        if (subscribe1 != null) {
            RxSubscriptions.remove(subscribe1);
        }
        if (subscribe2 != null) {
            RxSubscriptions.remove(subscribe2);
        }

    }


    /**
     * Item id of the like waiting on login, set by the login callback and read when a matching
     * _Login result arrives.
     */
    int mEssayId;
}
