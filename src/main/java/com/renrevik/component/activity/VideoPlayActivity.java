/*
 * Plays one video full screen in landscape with the Aliyun player, then reports its position back
 * when the user leaves. initData reads the routed extras, builds the player and a TextureView, and
 * prepares the URL. The surface listener seeks to the saved position each time a surface appears,
 * and OnInfo updates keep mProgress and the seek bar current. A tap on the video toggles an
 * overlay of title, controls and like/share buttons, which hides itself after a Handler countdown.
 * Like state is loaded and changed through HTTP calls, and login events from RxBus retry a like or
 * reload its state.
 */
package com.renrevik.component.activity;

import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.contract._Login;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.app.Constants;
import com.renrevik.component.aui.TimeFormater;
import com.renrevik.component.aui.VideoDetailBean;
import com.renrevik.component.bean.VideoLikeBean;
import com.renrevik.component.bean.VideoListBean;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.LoginType;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.VideoProgressBean;
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.ShareHelper;
import com.renrevik.component.utils.Utils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

@Route(path = RouterActivityPath.PAGER_VIDEO_PLAY)
public class VideoPlayActivity extends BaseActivity {
    private ImageView ivBack;
    private FrameLayout fmRoot;
    private TextView tvVideoLandTitle;
    private SeekBar bottomLandSeekProgress;
    private View viewBar;
    private LinearLayout llLandVideoTitle;
    private LinearLayout llLandVideoContent;
    private ImageView videoPlayStateFullIcon;
    private TextView alivcInfoLargePosition;
    private TextView alivcInfoLargeDuration;
    private ImageView videoPlayStateFull;
    private TextView tvLandLike;
    private TextView tvLandShare;
    private LinearLayout llVideoLandBottom;
    private AliPlayer mAliPlayer;
    private TextureView mTextureView;
    /**
     * Last state code reported by the player's state listener; both play/pause buttons treat the
     * value 3 as playing.
     */
    private int mPlayerState;
    @Autowired
    String url;
    @Autowired
    String sourceInfo;
    /**
     * Start position from the caller, copied into mProgress; it uses the same units as the seek
     * bar, whose max is the video duration.
     */
    @Autowired
    int progress;
    @Autowired
    VideoListBean.ContentDTO.DataDTO data;
    /**
     * Requested initial state: when it equals 3, playback starts once the player is prepared; any
     * other value leaves the player paused.
     */
    @Autowired
    int playerState;
    /**
     * Page flag and name tag the analytics page info in onResume and the login source built by the
     * like button.
     */
    private String pageId = PageFlag.视频播放页.getPageFlag();
    private String pageName = PageFlag.视频播放页.name();
    private boolean isBackGround = false;
    /**
     * 视频是否准备完成
     */
    private boolean mHasPrepared = false;
    /**
     * surface是否创建完成。
     */
    private boolean mHasCreateSurface = false;
    /**
     * 当前播放进度。
     */
    private int mProgress = 0;
    /**
     * True while the overlay controls are visible; only showContent flips it.
     */
    private boolean isShowContent = false;
    /**
     * Ticks left before the overlay hides itself; each Handler message lowers it by one.
     */
    private int counter = 0;
    /**
     * Counts down the overlay timeout. showContent sets counter to 4 and sends an immediate
     * message, which drops it to 3 and reschedules one second later. Messages then bring it to 2,
     * 1 and 0, and the message that finds 0 (about four seconds in) calls showContent, which hides
     * the overlay because it is showing, and clears pending messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (counter > 0) {
                counter--;
            } else if (counter == 0) {
                showContent();
                removeMessages(0);
                return;
            }
            sendEmptyMessageDelayed(0, 1000);
        }
    };
    /**
     * Login-event subscription, kept so onDestroy can unregister it.
     */
    private Disposable subscribe1;

    @Override
    public Object newP() {
        // No presenter is used by this screen.
        return null;
    }

    /**
     * Set when the user pauses with a button, so onResume does not restart playback the user
     * stopped.
     */
    private boolean isClickPause = false;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must run first: it fills url, progress, data and the other extras that every later step
        // reads. data must be present, because its fields are read straight away.
        ARouter.getInstance().inject(this);
        mProgress = progress;
        Log.e("initData", "progress=" + progress);
        // Forces landscape for full-screen viewing; onBackPressed switches back to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        initView();
        tvVideoLandTitle.setText(data.getPreviewContent());
        llLandVideoTitle.setPadding(73,
                DisplayUtil.getStatusBarHeight(context),
                86, 0);
        ivBack.setOnClickListener(v -> onBackPressed());
        //透明通知栏
        ImmersionBar.with(context)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.black)
                .init();
        mAliPlayer = AliPlayerFactory.createAliPlayer(this);
        PlayerConfig playerConfig = mAliPlayer.getConfig();
        playerConfig.mClearFrameWhenStop = true;//停止时清除画面
        // The player reports CurrentPosition every 500 ms, which is how often onInfo refreshes
        // mProgress and the seek bar.
        playerConfig.mPositionTimerIntervalMs = 500;
        mAliPlayer.setConfig(playerConfig);
        // Looping restarts the video at its end instead of stopping.
        mAliPlayer.setLoop(true);

        //精准seek的最大间隔，单位毫秒
        mAliPlayer.setMaxAccurateSeekDelta(10 * 1000);

        // Start with the overlay hidden and the window full screen, matching isShowContent = false
        // so that the first tap shows the overlay.
        llLandVideoTitle.setVisibility(View.GONE);
        llVideoLandBottom.setVisibility(View.GONE);
        videoPlayStateFull.setVisibility(View.GONE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        isShowContent = false;
        getVideoDetail(data.getId());
        // The player must exist before the TextureView, because the surface callbacks call into
        // mAliPlayer. Adding the view at index 0 puts the video beneath the overlay views already
        // in fmRoot.
        initTextureView();
        fmRoot.addView(mTextureView, 0);

        // Starts preparation; whether playback starts or stays paused is decided in the OnPrepared
        // listener that initListener installs.
        bindUrl(url);
        alivcInfoLargeDuration.setText(TimeFormater.formatMs(data.getVideoDuration()));
        // The seek bar runs from 0 to the video duration, so its progress is a position in the
        // same unit as the player's reports; for example, a duration of 90000 gives a max of
        // 90000.
        bottomLandSeekProgress.setMax((int) data.getVideoDuration());
        initListener();
        // The login subscription is stored in subscribe1 and added to RxSubscriptions so onDestroy
        // can remove it. Handling is moved onto the UI thread whatever thread posts the event.
        RxSubscriptions.add(subscribe1 = RxBus.getDefault().toObservable(_Login.class)
                .subscribe(l -> context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!l.isClose()) {
                            if (!l.isOut()) {
                                // After a login, the like is retried only when the login type is
                                // 全屏视频点赞. Logging out reloads the like state instead. A closed
                                // login changes nothing.
                                if (l.getLoginType() == LoginType.全屏视频点赞.getPageFlag()) {
                                    likeClickData(data.getId());
                                }
                            } else {
                                getVideoDetail(data.getId());
                            }
                        }
                    }
                })));
    }


    /**
     * Toggles the overlay. Hiding restores the full-screen flag and cancels the countdown. Showing
     * clears the flag so the status bar appears, and restarts the countdown from 4.
     */
    private void showContent() {
        if (isShowContent) {
            llLandVideoTitle.setVisibility(View.GONE);
            llVideoLandBottom.setVisibility(View.GONE);
            videoPlayStateFull.setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            isShowContent = false;
            handler.removeMessages(0);
        } else {
            llLandVideoTitle.setVisibility(View.VISIBLE);
            llVideoLandBottom.setVisibility(View.VISIBLE);
            videoPlayStateFull.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            isShowContent = true;
            counter = 4;
            handler.sendEmptyMessage(0);
        }
    }

    private void initListener() {
        // Tapping anywhere in the video area toggles the overlay.
        fmRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showContent();
            }
        });
        // Both play/pause buttons share this logic. State 3 pauses and shows the play icons; any
        // other state starts playback and shows the pause icons. isClickPause records the user's
        // choice for onResume.
        videoPlayStateFullIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPlayerState == 3) {
                    videoPlayStateFullIcon.setImageResource(R.mipmap.video_play_icon);
                    videoPlayStateFull.setImageResource(R.mipmap.video_play_icon_large);
                    isClickPause = true;
                    mAliPlayer.pause();
                } else {
                    videoPlayStateFullIcon.setImageResource(R.mipmap.video_pause_icon);
                    videoPlayStateFull.setImageResource(R.mipmap.video_pause_icon_large);
                    isClickPause = false;
                    mAliPlayer.start();
                }
            }
        });
        // Same toggle as the small icon, applied to the large button; both buttons' images are
        // updated together so they always agree.
        videoPlayStateFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPlayerState == 3) {
                    videoPlayStateFullIcon.setImageResource(R.mipmap.video_play_icon);
                    videoPlayStateFull.setImageResource(R.mipmap.video_play_icon_large);
                    mAliPlayer.pause();
                    isClickPause = true;
                } else {
                    videoPlayStateFullIcon.setImageResource(R.mipmap.video_pause_icon);
                    videoPlayStateFull.setImageResource(R.mipmap.video_pause_icon_large);
                    mAliPlayer.start();
                    isClickPause = false;
                }
            }
        });
        // Picks the share image by priority: the preview image, then the cover image, then the
        // bundled logo. The link appends vid= and the video id to VIDEO_SHARE_LINKURL.
        tvLandShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(data.getPreviewImage())) {
                    ShareHelper.shareDialog(VideoPlayActivity.this, data.getTitle(), data.getPreviewContent(), data.getPreviewImage(), Constants.VIDEO_SHARE_LINKURL + "vid=" + data.getId(), false, "",
                            "", "", "", "", "");
                } else if (!TextUtils.isEmpty(data.getVideoCoverImage())) {
                    ShareHelper.shareDialog(VideoPlayActivity.this, data.getTitle(), data.getPreviewContent(), data.getVideoCoverImage(), Constants.VIDEO_SHARE_LINKURL + "vid=" + data.getId(), false, "",
                            "", "", "", "", "");
                } else {
                    ShareHelper.shareDialog(VideoPlayActivity.this, data.getTitle(), data.getPreviewContent(), R.mipmap.ic_logo, Constants.VIDEO_SHARE_LINKURL + "vid=" + data.getId(), false, "",
                            "", "", "", "", "");
                }
            }
        });
        tvLandLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out user gets a quick login tagged with the 全屏视频点赞 login type, which
                // the RxBus handler in initData matches to send the like after login. A logged-in
                // user toggles the like, where the selected state means the video is already
                // liked.
                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.视频点赞.getPageFlag());
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "",
                            LoginType.全屏视频点赞.getPageFlag());
                } else {
                    if (tvLandLike.isSelected()) {
                        cancelLikeClickData(data.getId());
                    } else {
                        likeClickData(data.getId());
                    }
                }
            }
        });
        mAliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Playback may only be started or paused once prepared, so the injected
                // playerState is applied here and not in initData. The icons are set to match:
                // pause icons while playing, play icons while paused.
                mHasPrepared = true;
                if (playerState == 3) {
                    mAliPlayer.start();
                    videoPlayStateFullIcon.setImageResource(R.mipmap.video_pause_icon);
                    videoPlayStateFull.setImageResource(R.mipmap.video_pause_icon_large);
                } else {
                    mAliPlayer.pause();
                    videoPlayStateFullIcon.setImageResource(R.mipmap.video_play_icon);
                    videoPlayStateFull.setImageResource(R.mipmap.video_play_icon_large);
                }
            }
        });
        mAliPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // Only position updates are handled. mProgress is what the next surface seek and
                // the back-press report use, and setProgress also fires onProgressChanged, which
                // refreshes the position label.
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    // 当前播放进度
                    mProgress = (int) infoBean.getExtraValue();
                    bottomLandSeekProgress.setProgress(mProgress);
                }
            }
        });
        mAliPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                // SDK状态变化回调
                mPlayerState = newState;
            }
        });
        //拖拽
        bottomLandSeekProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Runs for user drags and for the setProgress calls from onInfo, so the label
                // follows playback as well as the thumb.
                alivcInfoLargePosition.setText(TimeFormater.formatMs(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //取消进度条拖拽的时候主动调用一次seek接口
                if (null != mAliPlayer) {
                    //精准seek指定跳转到的位置，耗时较长，单位MS
                    mAliPlayer.seekTo(seekBar.getProgress(), IPlayer.SeekMode.Accurate);
                }
            }
        });
    }


    /**
     * Seeks to the live position mProgress, which starts at the injected launch position. Every
     * time a new surface becomes available, playback therefore continues from where it last was.
     */
    private void invokeSeekTo() {
        Log.e("invokeSeekTo", "progress=" + mProgress);
        mAliPlayer.seekTo(mProgress, IPlayer.SeekMode.Accurate);
        mHasCreateSurface = false;
        mHasPrepared = false;
    }

    /**
     * Looks up the overlay views; it must run before any of these view fields is used.
     */
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        fmRoot = (FrameLayout) findViewById(R.id.fm_root);
        tvVideoLandTitle = (TextView) findViewById(R.id.tv_video_land_title);
        bottomLandSeekProgress = (SeekBar) findViewById(R.id.bottom_land_seek_progress);
        viewBar = findViewById(R.id.view_bar);
        llLandVideoTitle = (LinearLayout) findViewById(R.id.ll_land_video_title);
        llLandVideoContent = (LinearLayout) findViewById(R.id.ll_land_video_content);
        videoPlayStateFullIcon = (ImageView) findViewById(R.id.video_play_state_full_icon);
        alivcInfoLargePosition = (TextView) findViewById(R.id.alivc_info_large_position);
        alivcInfoLargeDuration = (TextView) findViewById(R.id.alivc_info_large_duration);
        videoPlayStateFull = (ImageView) findViewById(R.id.video_play_state_full);
        tvLandLike = (TextView) findViewById(R.id.tv_land_like);
        tvLandShare = (TextView) findViewById(R.id.tv_land_share);
        llVideoLandBottom = (LinearLayout) findViewById(R.id.ll_video_land_bottom);
    }

    private void initTextureView() {
        mTextureView = new TextureView(this);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            // The Surface wrapping the current texture, held so it can be released when the
            // texture is destroyed.
            private Surface surface;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                // A new texture, on first layout or after an earlier one was destroyed, triggers a
                // seek to mProgress before the player is given the new Surface.
                mHasCreateSurface = true;
                invokeSeekTo();
                surface = new Surface(surfaceTexture);
                mAliPlayer.setSurface(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
                // Lets the player adjust its rendering when the view size changes, for example
                // after the switch to landscape.
                mAliPlayer.surfaceChanged();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Detaches the player before releasing the Surface so it does not render into a
                // released one. Returning true lets the TextureView release the SurfaceTexture
                // itself.
                mAliPlayer.setSurface(null);
                if (null != surface) {
                    surface.release();
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
    }


    /**
     * 处理视频url播放。
     */
    public void bindUrl(String url) {
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);//设置url值
        if (!TextUtils.isEmpty(url) && url.startsWith("artc://")) {
            PlayerConfig config = mAliPlayer.getConfig();
            config.mMaxDelayTime = 1000;//实时延时最大延时
            config.mHighBufferDuration = 10;//实时起播缓冲区
            config.mStartBufferDuration = 10;
            config.mPositionTimerIntervalMs = 500;//统计频率
            mAliPlayer.setConfig(config);

        }
        //设置点播或者直播的url数据源
        mAliPlayer.setDataSource(urlSource);
        //准备完成后，触发OnPrepared回调
        mAliPlayer.prepare();
    }


    /**
     * 点赞
     */
    public void likeClickData(int essayId) {
        // Posts essayId to addEssayGoodAt. On success with content, the button becomes selected
        // and shows the new count: goodNum 12 shows "12", while 0 or less shows the 赞 label. A
        // server refusal or a request error only logs the message.
        Map<String, Object> maps = new HashMap<>();
        maps.put("essayId", essayId);
        HttpHelper.post(Constants.BASE_URL + "essay/essayManager/addEssayGoodAt", maps, "addEssayGoodAt", new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                if (data != null) {
                    VideoLikeBean objBean = new Gson().fromJson(data.toString(), VideoLikeBean.class);
                    if (objBean != null) {
                        if (objBean.isIsSuccess()) {
                            if (objBean.getContent() != null) {
                                tvLandLike.setSelected(true);
                                if (objBean.getContent().getGoodNum() > 0) {
                                    tvLandLike.setText(objBean.getContent().getGoodNum() + "");
                                } else {
                                    tvLandLike.setText("赞");
                                }
                            }
                        } else {
                            showLog(objBean.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                showLog(msg);
            }
        });
    }

    /**
     * 取消点赞
     */
    public void cancelLikeClickData(int essayId) {
        // Mirror of likeClickData against cancelEssayGoodAt: success deselects the button and
        // shows the updated count by the same goodNum rule.
        Map<String, Object> maps = new HashMap<>();
        maps.put("essayId", essayId);
        HttpHelper.post(Constants.BASE_URL + "essay/essayManager/cancelEssayGoodAt", maps, "cancelEssayGoodAt", new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                if (data != null) {
                    VideoLikeBean objBean = new Gson().fromJson(data.toString(), VideoLikeBean.class);
                    if (objBean != null) {
                        if (objBean.isIsSuccess()) {
                            if (objBean.getContent() != null) {
                                tvLandLike.setSelected(false);
                                if (objBean.getContent().getGoodNum() > 0) {
                                    tvLandLike.setText(objBean.getContent().getGoodNum() + "");
                                } else {
                                    tvLandLike.setText("赞");
                                }
                            }
                        } else {
                            showLog(objBean.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                showLog(msg);
            }
        });
    }


    /**
     * 视频点赞状态
     */
    public void getVideoDetail(int essayId) {
        // Loads the current like state: selected follows getIsGoodAt, and the count text follows
        // the same goodNum rule as the like calls. It runs at start and again after a logout
        // event.
        Map<String, Object> maps = new HashMap<>();
        maps.put("essayId", essayId);
        HttpHelper.post(Constants.BASE_URL + "essay/essayManager/getEssayGoodAt", maps, "getEssayGoodAt", new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                if (data != null) {
                    VideoDetailBean objBean = new Gson().fromJson(data.toString(), VideoDetailBean.class);
                    if (objBean != null) {
                        if (objBean.isIsSuccess()) {
                            if (objBean.getContent() != null) {
                                tvLandLike.setSelected(objBean.getContent().getIsGoodAt());
                                if (objBean.getContent().getGoodNum() > 0) {
                                    tvLandLike.setText(objBean.getContent().getGoodNum() + "");
                                } else {
                                    tvLandLike.setText("赞");
                                }
                            }
                        } else {
                            showLog(objBean.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                showLog(msg);
            }
        });
    }


    @Override
    protected void onResume() {
        // A fresh random id is generated on every resume and sent with the page flag, name and
        // injected sourceInfo.
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(), pageId, pageName, sourceInfo);
        super.onResume();

        // Resumes playback unless the user paused it with a button.
        if (null != mAliPlayer && !isClickPause) {
            mAliPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Always pauses when the screen leaves the foreground; onResume decides whether to
        // restart.
        if (null != mAliPlayer) {
            mAliPlayer.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // Restores portrait before leaving, then posts the last position as a sticky
        // VideoProgressBean. The value is 300 past mProgress, so 45000 becomes 45300.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        VideoProgressBean videoProgressBean = new VideoProgressBean();
        videoProgressBean.setProgress(mProgress + 300);
        RxBus.getDefault().postSticky(videoProgressBean);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the login listener and then frees the player.
        if (subscribe1 != null) {
            RxSubscriptions.remove(subscribe1);
        }
        if (mAliPlayer != null) {
            mAliPlayer.release();
        }
    }

    @Override
    public int getLayoutId() {
        // Layout for this screen; initView looks up its views by id.
        return R.layout.act_video_play;
    }
}
