/*
 * Keeps the feed in sources and hands copies of it to a ListAdapter; playback state lives in this
 * view, not in the holders. A scroll that settles on a new fully visible page, or a call to
 * loadSources, leads to playAt. playAt pauses the shared player, restores the old page's cover,
 * attaches a fresh TextureView to the new page's container and prepares the new address.
 * onPrepared starts playback only when both the host and the user allow it. Like states are cached
 * by video id and redrawn with a "like" payload. The player is released when the view leaves the
 * window.
 */
package com.renrevik.component.aui;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.renrevik.component.R;
import com.renrevik.component.bean.VideoListBean;
import com.renrevik.component.view.MyFooterView;
import com.renrevik.component.view.MyHeaderView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Vertical short-video feed, one video per screen. Swiping snaps to the next video, which then
 * plays on the single player this view owns. Each page shows the title, the like count, share and
 * full-screen actions and a seek bar. Pull down reloads and pulling up at the end loads more,
 * through the OnLoadDataListener; the side actions go through AUIVideoFunctionListController.
 */
public class AUIVideoFunctionListView extends FrameLayout {
    private final SmartRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final ImageView ivBack;
    private final VideoAdapter adapter;
    private final AUIVideoFunctionListController functionController;
    private final List<VideoListBean.ContentDTO.DataDTO> sources = new ArrayList<>();
    /**
     * Like state per video id, filled by showLikeState; an id with no entry is drawn as not liked,
     * with the default label.
     */
    private final Map<Integer, LikeState> likeStates = new HashMap<>();
    private OnLoadDataListener onLoadDataListener;
    private AliPlayer aliPlayer;
    private TextureView textureView;
    private Surface surface;
    /**
     * Adapter position of the page that owns the player, or -1 when there is none; currentData and
     * currentHolder read it, and load and detach reset it.
     */
    private int currentPosition = -1;
    /**
     * Last state reported by the player's state listener; the tap handler compares it with
     * IPlayer.started to choose between pause and start.
     */
    private int playerState = 0;
    /**
     * Latest playback position in ms from the info listener, handed to the full-screen action so
     * playback can go on from there.
     */
    private int progress = 0;
    /**
     * Whether the host wants playback running (false while its page is hidden or paused).
     */
    private boolean playWanted = true;
    /**
     * Set by a tap that pauses. While it is set, neither onPrepared nor startOrPause(true)
     * restarts the video, until a tap resumes it or playAt moves to another video.
     */
    private boolean userPaused = false;

    public AUIVideoFunctionListView(Context context) {
        this(context, null);
    }

    public AUIVideoFunctionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        functionController = new AUIVideoFunctionListController(this);
        refreshLayout = new SmartRefreshLayout(context);
        refreshLayout.setRefreshHeader(new MyHeaderView(context));
        refreshLayout.setRefreshFooter(new MyFooterView(context));
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The snap helper makes each fling settle on exactly one full-height page, so the idle
        // check below finds a single completely visible item.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        adapter = new VideoAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ivBack = new ImageView(context);
        ivBack.setImageResource(R.drawable.ic_title_back);
        ivBack.setColorFilter(0xFFFFFFFF);
        // Sizes are given in dp and converted to px. On a density-3 screen, 44 dp becomes a 132 px
        // square with 36 px padding and a 72 px top margin.
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        ivBack.setPadding(padding, padding, padding, padding);
        LayoutParams backParams = new LayoutParams(size, size, Gravity.TOP | Gravity.START);
        backParams.topMargin = (int) (24 * getResources().getDisplayMetrics().density);
        addView(ivBack, backParams);
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only works when the context is an Activity; with any other context the tap
                // does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                if (onLoadDataListener != null) {
                    onLoadDataListener.onRefresh();
                }
                // The answer comes back through loadSources, or as a message on failure; the
                // spinner does not wait for it.
                layout.finishRefresh(800);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                if (onLoadDataListener != null) {
                    onLoadDataListener.onLoadMore();
                }
                // As with refresh, the footer closes after 800 ms whatever the load returns.
                layout.finishLoadMore(800);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The snapped page is known only once scrolling stops. NO_POSITION (no page
                    // fully visible) or the page already playing leaves the player alone.
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position != RecyclerView.NO_POSITION && position != currentPosition) {
                        playAt(position);
                    }
                }
            }
        });
    }

    /**
     * One listener serves both pull-to-refresh and load-more.
     */
    public void setOnRefreshListener(OnLoadDataListener listener) {
        onLoadDataListener = listener;
    }

    public AUIVideoFunctionListController getAUIVideoFunctionListController() {
        return functionController;
    }

    public void showBack(boolean show) {
        ivBack.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Replaces the feed and starts the first video.
     */
    public void loadSources(List<VideoListBean.ContentDTO.DataDTO> list) {
        sources.clear();
        if (list != null) {
            sources.addAll(list);
        }
        // With no current page, playAt(0) below treats page 0 as new even if position 0 was
        // playing before, and it resets no holder of the old list.
        currentPosition = -1;
        // A copy is submitted because ListAdapter ignores a list that is the same instance it
        // already holds, and sources is changed in place. The commit callback runs after the new
        // items are applied.
        adapter.submitList(new ArrayList<>(sources), new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(0);
                // Posted so that page 0 is laid out first; otherwise currentHolder in playAt could
                // find no holder, and the video would have no TextureView to draw into.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!sources.isEmpty()) {
                            playAt(0);
                        } else {
                            // An empty feed pauses the player and takes its TextureView off the
                            // screen.
                            stopPlayer();
                        }
                    }
                });
            }
        });
    }

    /**
     * Appends the next page; the video on screen keeps playing.
     */
    public void addSources(List<VideoListBean.ContentDTO.DataDTO> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        sources.addAll(list);
        // A fresh copy again, so the diff finds only the appended items and the page on screen is
        // not rebound.
        adapter.submitList(new ArrayList<>(sources));
    }

    /**
     * Runs or pauses the video on screen, as the host page is shown or hidden.
     */
    public void startOrPause(boolean start) {
        // Stored even before a player exists, so a later onPrepared follows the host's wish.
        playWanted = start;
        if (aliPlayer == null) {
            return;
        }
        // Showing the page again does not undo a pause the user made by tapping.
        if (start && !userPaused) {
            aliPlayer.start();
        } else if (!start) {
            aliPlayer.pause();
        }
    }

    /**
     * Continues the video on screen from progress (ms), e.g. after the full-screen player.
     */
    public void seekTo(long progress) {
        if (aliPlayer != null) {
            aliPlayer.seekTo(progress, IPlayer.SeekMode.Accurate);
        }
    }

    /**
     * The like state of the video on screen has changed (e.g. after a like made on login).
     */
    public void changeLikeIcon(boolean isLike, int likeNumber) {
        // Does nothing when no page is playing, i.e. when currentPosition is -1 or outside the
        // list.
        VideoListBean.ContentDTO.DataDTO data = currentData();
        if (data != null) {
            showLikeState(data.getId(), isLike, likeNumber);
        }
    }

    /**
     * Reads the like state of the video on screen again (e.g. after login or logout).
     */
    public void getLikeState() {
        VideoListBean.ContentDTO.DataDTO data = currentData();
        if (data != null) {
            functionController.loadLikeState(data);
        }
    }

    void showLikeState(int essayId, boolean isLike, int likeNumber) {
        // The cache is written before notifying, because bindLike reads likeStates rather than the
        // item.
        likeStates.put(essayId, new LikeState(isLike, likeNumber));
        // Every position holding this id is refreshed, so a video listed twice shows one state in
        // both places.
        for (int i = 0; i < sources.size(); i++) {
            if (sources.get(i).getId() == essayId) {
                // The "like" payload makes onBindViewHolder redraw only the like label, keeping
                // the cover, the seek bar and the listeners.
                adapter.notifyItemChanged(i, "like");
            }
        }
    }

    void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    private VideoListBean.ContentDTO.DataDTO currentData() {
        if (currentPosition >= 0 && currentPosition < sources.size()) {
            return sources.get(currentPosition);
        }
        return null;
    }

    private VideoHolder currentHolder() {
        // Gives null when currentPosition is -1 or that page is not laid out, so every caller
        // checks for null.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(currentPosition);
        return holder instanceof VideoHolder ? (VideoHolder) holder : null;
    }

    private void ensurePlayer() {
        // Made once and reused for every video; onDetachedFromWindow releases it, and the next
        // playAt creates another.
        if (aliPlayer != null) {
            return;
        }
        aliPlayer = AliPlayerFactory.createAliPlayer(getContext());
        PlayerConfig config = aliPlayer.getConfig();
        config.mClearFrameWhenStop = true;
        // The position timer sets how often CurrentPosition info reaches the listener below, so
        // the seek bar moves in steps of about 500 ms.
        config.mPositionTimerIntervalMs = 500;
        aliPlayer.setConfig(config);
        // Looping restarts a video on its own at the end rather than waiting for a swipe.
        aliPlayer.setLoop(true);
        aliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Preparation ends asynchronously. Starting only here, and only when neither the
                // host nor the user has paused, keeps a hidden page silent.
                if (playWanted && !userPaused) {
                    aliPlayer.start();
                }
            }
        });
        aliPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    progress = (int) infoBean.getExtraValue();
                    VideoHolder holder = currentHolder();
                    // While the user drags the seek bar, player updates are skipped so the thumb
                    // stays under the finger until onStopTrackingTouch seeks.
                    if (holder != null && !holder.tracking) {
                        holder.sbVideo.setProgress(progress);
                    }
                }
            }
        });
        aliPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                playerState = newState;
                VideoHolder holder = currentHolder();
                if (holder != null) {
                    if (newState == IPlayer.started) {
                        // The cover is hidden once playback starts and stays hidden on later
                        // pauses; the play icon shows only in the paused state.
                        holder.ivCover.setVisibility(GONE);
                    }
                    holder.ivPlay.setVisibility(newState == IPlayer.paused ? VISIBLE : GONE);
                }
            }
        });
    }

    private void stopPlayer() {
        if (aliPlayer != null) {
            // The player is only paused. The TextureView is taken out of its page, which ends its
            // surface, and the next page gets a view of its own.
            aliPlayer.pause();
        }
        if (textureView != null && textureView.getParent() instanceof ViewGroup) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        textureView = null;
    }

    /**
     * Plays the video at this position on the player, drawing into a new TextureView put into
     * that page.
     */
    private void playAt(int position) {
        // Out-of-range positions are ignored, which also covers an empty feed.
        if (position < 0 || position >= sources.size()) {
            return;
        }
        stopPlayer();
        // Order matters: the old holder is found through currentPosition, so it is reset before
        // currentPosition moves to the new page.
        VideoHolder previous = currentHolder();
        if (previous != null) {
            previous.ivCover.setVisibility(VISIBLE);
            previous.ivPlay.setVisibility(GONE);
            previous.sbVideo.setProgress(0);
        }
        currentPosition = position;
        // Per-video state starts over: progress goes back to 0 and any tap pause is cleared, so
        // the new video plays once prepared.
        progress = 0;
        userPaused = false;
        VideoListBean.ContentDTO.DataDTO data = sources.get(position);
        ensurePlayer();
        VideoHolder holder = currentHolder();
        // When the new page has no holder yet, no TextureView is added and the video is prepared
        // without a surface.
        if (holder != null) {
            textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(@NonNull SurfaceTexture st, int width, int height) {
                    // The surface reaches the player only once the TextureView has its
                    // SurfaceTexture, which comes after the view is attached and laid out.
                    surface = new Surface(st);
                    if (aliPlayer != null) {
                        aliPlayer.setSurface(surface);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture st, int width, int height) {
                    if (aliPlayer != null) {
                        aliPlayer.surfaceChanged();
                    }
                }

                @Override
                public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture st) {
                    if (aliPlayer != null) {
                        aliPlayer.setSurface(null);
                    }
                    if (surface != null) {
                        surface.release();
                        surface = null;
                    }
                    // Returning true lets the TextureView release its SurfaceTexture; the Surface
                    // made from it was released just above.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(@NonNull SurfaceTexture st) {
                }
            });
            holder.flContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The source is set on every play, replacing the previous video on the same player.
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(data.getVideoUrl());
        aliPlayer.setDataSource(urlSource);
        aliPlayer.prepare();
        // The like state is fetched for each video shown, and the answer reaches showLikeState.
        functionController.loadLikeState(data);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (aliPlayer != null) {
            // The player is released before stopPlayer, so stopPlayer skips the pause and only
            // removes the TextureView. A currentPosition of -1 lets the next settle or load start
            // playback again.
            aliPlayer.release();
            aliPlayer = null;
        }
        stopPlayer();
        currentPosition = -1;
    }

    /**
     * One video's like flag and count, as last reported by the server or by the host.
     */
    private static class LikeState {
        final boolean liked;
        final int number;

        LikeState(boolean liked, int number) {
            this.liked = liked;
            this.number = number;
        }
    }

    private class VideoAdapter extends ListAdapter<VideoListBean.ContentDTO.DataDTO, VideoHolder> {

        VideoAdapter() {
            super(new AUIVideoListDiffCallback());
        }

        @NonNull
        @Override
        public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aui_video_function, parent, false);
            return new VideoHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VideoHolder holder, int position, @NonNull List<Object> payloads) {
            // A "like" payload gets the partial bind. Any other payload list, the empty one
            // included, goes on to the full bind.
            if (payloads.contains("like")) {
                holder.bindLike(getItem(position));
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
            holder.bind(getItem(position));
        }
    }

    private class VideoHolder extends RecyclerView.ViewHolder {
        final FrameLayout flContainer;
        final ImageView ivCover;
        final ImageView ivPlay;
        final TextView tvLike;
        final TextView tvShare;
        final TextView tvFull;
        final TextView tvTitle;
        final TextView tvContent;
        final TextView tvPosition;
        final TextView tvDuration;
        final SeekBar sbVideo;
        /**
         * True while the user drags this page's seek bar; the info listener leaves the bar alone
         * meanwhile.
         */
        boolean tracking = false;

        VideoHolder(View itemView) {
            super(itemView);
            flContainer = itemView.findViewById(R.id.fl_aui_video_container);
            ivCover = itemView.findViewById(R.id.iv_aui_video_cover);
            ivPlay = itemView.findViewById(R.id.iv_aui_video_play);
            tvLike = itemView.findViewById(R.id.tv_aui_video_like);
            tvShare = itemView.findViewById(R.id.tv_aui_video_share);
            tvFull = itemView.findViewById(R.id.tv_aui_video_full);
            tvTitle = itemView.findViewById(R.id.tv_aui_video_title);
            tvContent = itemView.findViewById(R.id.tv_aui_video_content);
            tvPosition = itemView.findViewById(R.id.tv_aui_video_position);
            tvDuration = itemView.findViewById(R.id.tv_aui_video_duration);
            sbVideo = itemView.findViewById(R.id.sb_aui_video);
        }

        void bind(final VideoListBean.ContentDTO.DataDTO data) {
            tvTitle.setText(data.getTitle());
            tvContent.setText(data.getPreviewContent());
            // The video cover image is preferred, with the preview image used when the cover is
            // null or empty.
            String cover = !TextUtils.isEmpty(data.getVideoCoverImage()) ? data.getVideoCoverImage() : data.getPreviewImage();
            // Reset on every bind because holders are recycled: a holder reused from the playing
            // page must not keep a hidden cover or a visible play icon.
            ivCover.setVisibility(VISIBLE);
            ivPlay.setVisibility(GONE);
            Glide.with(itemView).load(cover).into(ivCover);
            tvDuration.setText(TimeFormater.formatMs(data.getVideoDuration()));
            // The bar uses the same unit as the duration, which formatMs shows as milliseconds and
            // which the player's position updates and seekTo also use.
            sbVideo.setMax((int) data.getVideoDuration());
            sbVideo.setProgress(0);
            bindLike(data);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps act only on the page that owns the player.
                    if (getBindingAdapterPosition() != currentPosition || aliPlayer == null) {
                        return;
                    }
                    // A tap on the video pauses or resumes it.
                    if (playerState == IPlayer.started) {
                        userPaused = true;
                        aliPlayer.pause();
                    } else {
                        userPaused = false;
                        aliPlayer.start();
                    }
                }
            });
            tvLike.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cached state chooses between like and unlike; with no entry yet, the tap
                    // is sent as a like.
                    LikeState state = likeStates.get(data.getId());
                    functionController.onLikeClick(data, state != null && state.liked);
                }
            });
            tvShare.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    functionController.onShareClick(data);
                }
            });
            tvFull.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the playing page passes its current position; any other page opens full
                    // screen from 0.
                    functionController.onFullClick(data, getBindingAdapterPosition() == currentPosition ? progress : 0);
                }
            });
            sbVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                    // Also called for player updates, so the position label follows playback as
                    // well as drags.
                    tvPosition.setText(TimeFormater.formatMs(value));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    tracking = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    tracking = false;
                    // The seek happens on release, and only when this page still owns the player.
                    if (getBindingAdapterPosition() == currentPosition && aliPlayer != null) {
                        aliPlayer.seekTo(seekBar.getProgress(), IPlayer.SeekMode.Accurate);
                    }
                }
            });
        }

        void bindLike(VideoListBean.ContentDTO.DataDTO data) {
            LikeState state = likeStates.get(data.getId());
            // With no cached state, the video shows the unliked star and the default label.
            boolean liked = state != null && state.liked;
            tvLike.setCompoundDrawablesWithIntrinsicBounds(0,
                    liked ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off, 0, 0);
            // A count of 0 or less shows the label text instead of a number.
            tvLike.setText(state == null || state.number <= 0 ? "点赞" : String.valueOf(state.number));
        }
    }
}
