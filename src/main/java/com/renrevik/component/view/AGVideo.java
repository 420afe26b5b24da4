/*
 * Shows an inline video as a TextureView under a poster image, with a centred play/pause button
 * and a corner full-screen toggle, and hands playback to a nested MediaInterface that wraps one
 * MediaPlayer. A click goes through onClickStart to startVideo, which makes this view the static
 * CURRENT owner, resets any previous owner and prepares the player asynchronously. MediaPlayer
 * callbacks return through onPrepared, onCompletion and onError, which move the state field and
 * refresh the controls. Full screen moves the view into the activity's decor view and back, and
 * the SurfaceTexture in use is kept across that move so the player's output surface stays valid.
 */
package com.renrevik.component.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A small inline video player: a poster image with a play button over a TextureView, played with
 * the framework MediaPlayer. Only one video plays at a time (starting one resets the other), and
 * a playing video can go full screen over the activity; the activity's back key brings it back
 * through backPress().
 */
public class AGVideo extends FrameLayout implements TextureView.SurfaceTextureListener {
    /**
     * onClickStart, onPrepared and updateStartImage branch on these codes; STATE_IDLE holds only
     * until setUp or reset sets STATE_NORMAL.
     */
    public static final int STATE_IDLE = -1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 5;
    public static final int STATE_PAUSE = 6;
    public static final int STATE_AUTO_COMPLETE = 7;
    public static final int STATE_ERROR = 8;

    /**
     * The video that owns the player now, if any.
     */
    private static AGVideo CURRENT;

    /**
     * Public and written from the MediaPlayer callbacks, so outside code can read the current
     * phase.
     */
    public int state = STATE_IDLE;
    /**
     * Null until startVideo and again after reset; completion and error leave it set, and the next
     * startVideo releases it.
     */
    public MediaInterface mediaInterface;
    public ImageView posterImageView;
    protected ImageView startButton;
    protected TextView fullscreenButton;
    protected TextureView textureView;
    protected String url;
    protected String title;
    /**
     * The texture the player draws into; it stays set across moves to and from full screen and is
     * cleared only by reset.
     */
    private SurfaceTexture savedSurfaceTexture;
    private boolean fullscreen = false;
    /**
     * These three fields are filled by enterFullscreen so that exitFullscreen can put the view
     * back in the same slot with the same layout.
     */
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    public AGVideo(Context context) {
        this(context, null);
    }

    public AGVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        // Children are added bottom to top: video surface, then the poster covering it, then the
        // two buttons above both.
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        posterImageView = new ImageView(context);
        posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(posterImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new ImageView(context);
        int buttonSize = dp2px(48);
        addView(startButton, new LayoutParams(buttonSize, buttonSize, Gravity.CENTER));
        fullscreenButton = new TextView(context);
        fullscreenButton.setTextColor(Color.WHITE);
        fullscreenButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        fullscreenButton.setPadding(dp2px(8), dp2px(4), dp2px(8), dp2px(4));
        fullscreenButton.setText("全屏");
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickStart();
            }
        });
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullscreen) {
                    exitFullscreen();
                } else {
                    enterFullscreen();
                }
            }
        });
        // With state still STATE_IDLE this shows the play icon and hides the full-screen toggle.
        updateStartImage();
    }

    /**
     * Converts dp to pixels and truncates; for example, 48 dp at density 2.0 gives 96 px.
     */
    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setUp(String url, String title) {
        // Binding the same URL again to the view that owns the player leaves playback untouched.
        if (this == CURRENT && url != null && url.equals(this.url)) {
            return;
        }
        // A new URL on the owning view stops the old video first; releaseAllVideos resets this
        // view and clears CURRENT.
        if (this == CURRENT) {
            releaseAllVideos();
        }
        this.url = url;
        this.title = title;
        state = STATE_NORMAL;
        posterImageView.setVisibility(VISIBLE);
        updateStartImage();
    }

    /**
     * Play button: starts, pauses or resumes, depending on the state.
     */
    protected void onClickStart() {
        // Clicks while preparing are ignored. STATE_IDLE, STATE_NORMAL, STATE_AUTO_COMPLETE and
        // STATE_ERROR fall to the default case, so a replay after completion prepares the video
        // from scratch.
        switch (state) {
            case STATE_PLAYING:
                if (mediaInterface != null) {
                    mediaInterface.pause();
                }
                onStatePause();
                break;
            case STATE_PAUSE:
                if (mediaInterface != null) {
                    mediaInterface.start();
                }
                onStatePlaying();
                break;
            case STATE_PREPARING:
                break;
            default:
                startVideo();
                break;
        }
        updateStartImage();
    }

    protected void startVideo() {
        if (url == null || url.length() == 0) {
            return;
        }
        // Resetting the previous owner releases its player, so at most one MediaPlayer is held
        // through CURRENT.
        if (CURRENT != null && CURRENT != this) {
            CURRENT.reset();
        }
        CURRENT = this;
        state = STATE_PREPARING;
        // A player left over from a completed or failed run on this view is released before a new
        // one is made.
        if (mediaInterface != null) {
            mediaInterface.release();
        }
        mediaInterface = new MediaInterface(this);
        mediaInterface.prepare(url);
        // If the texture is not ready yet, onSurfaceTextureAvailable hands the surface over once
        // it appears.
        if (textureView.isAvailable()) {
            savedSurfaceTexture = textureView.getSurfaceTexture();
            mediaInterface.setSurface(new Surface(savedSurfaceTexture));
        }
    }

    void onPrepared() {
        // A prepare that finishes after the view has left STATE_PREPARING, through reset for
        // example, does not start playback.
        if (mediaInterface != null && state == STATE_PREPARING) {
            mediaInterface.start();
            onStatePlaying();
            updateStartImage();
        }
    }

    /**
     * The poster comes back, and the next click goes through startVideo because this state is not
     * PLAYING or PAUSE.
     */
    void onCompletion() {
        state = STATE_AUTO_COMPLETE;
        posterImageView.setVisibility(VISIBLE);
        updateStartImage();
    }

    void onError() {
        state = STATE_ERROR;
        posterImageView.setVisibility(VISIBLE);
        updateStartImage();
    }

    protected void onStatePlaying() {
        state = STATE_PLAYING;
        posterImageView.setVisibility(GONE);
    }

    /**
     * Only the state changes; the poster stays hidden, so the paused frame remains on screen.
     */
    public void onStatePause() {
        state = STATE_PAUSE;
    }

    /**
     * Shows the play or the pause symbol to match the state.
     */
    public void updateStartImage() {
        if (state == STATE_PLAYING) {
            startButton.setImageResource(android.R.drawable.ic_media_pause);
        } else {
            startButton.setImageResource(android.R.drawable.ic_media_play);
        }
        // INVISIBLE keeps the button's layout space while preparing; the toggle shows only while
        // playing or paused.
        startButton.setVisibility(state == STATE_PREPARING ? INVISIBLE : VISIBLE);
        fullscreenButton.setVisibility(state == STATE_PLAYING || state == STATE_PAUSE ? VISIBLE : GONE);
        fullscreenButton.setText(fullscreen ? "退出全屏" : "全屏");
    }

    /**
     * Stops playback and goes back to the poster.
     */
    protected void reset() {
        // Full screen is left first so that the view is back in its own parent before playback is
        // torn down.
        if (fullscreen) {
            exitFullscreen();
        }
        if (mediaInterface != null) {
            mediaInterface.release();
            mediaInterface = null;
        }
        // A texture no longer attached to the TextureView was kept by onSurfaceTextureDestroyed
        // returning false, so this view must release it.
        if (savedSurfaceTexture != null) {
            // Still shown by the TextureView: it frees it itself when it goes away.
            if (!textureView.isAvailable() || textureView.getSurfaceTexture() != savedSurfaceTexture) {
                savedSurfaceTexture.release();
            }
            savedSurfaceTexture = null;
        }
        state = STATE_NORMAL;
        posterImageView.setVisibility(VISIBLE);
        updateStartImage();
    }

    /**
     * Walks the ContextWrapper chain down to an Activity; it returns null for a non-activity
     * context, and then enterFullscreen does nothing.
     */
    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    protected void enterFullscreen() {
        Activity activity = findActivity();
        if (activity == null || fullscreen || !(getParent() instanceof ViewGroup)) {
            return;
        }
        // The slot is recorded before removal, because indexOfChild would give -1 afterwards.
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalParent.removeView(this);
        // The decor view takes FrameLayout params here, so MATCH_PARENT on both sides covers the
        // whole window.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullscreen = true;
        updateStartImage();
    }

    protected void exitFullscreen() {
        if (!fullscreen) {
            return;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (normalParent != null) {
            // Math.min keeps the index in range if the parent lost children meanwhile: a saved
            // index 5 with 3 children left inserts at 3.
            normalParent.addView(this, Math.min(normalIndex, normalParent.getChildCount()), normalParams);
        }
        fullscreen = false;
        updateStartImage();
    }

    /**
     * Back key from the activity: leaves full screen if a video is in it.
     *
     * @return true when the key was used for that
     */
    public static boolean backPress() {
        // Only the CURRENT view is checked for full screen.
        if (CURRENT != null && CURRENT.fullscreen) {
            CURRENT.exitFullscreen();
            return true;
        }
        return false;
    }

    public static void releaseAllVideos() {
        if (CURRENT != null) {
            // CURRENT is cleared after reset, so later backPress calls return false.
            CURRENT.reset();
            CURRENT = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Moving to or from the decor view gives the TextureView a new texture; swapping in the
        // saved one keeps the player's surface valid.
        if (savedSurfaceTexture != null && savedSurfaceTexture != surface) {
            // Moved to or from full screen: keep drawing into the texture the player already has.
            textureView.setSurfaceTexture(savedSurfaceTexture);
        } else if (mediaInterface != null && savedSurfaceTexture == null) {
            // This covers a player started before the texture existed: the first texture becomes
            // the saved one.
            savedSurfaceTexture = surface;
            mediaInterface.setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Returning false for the saved texture tells the TextureView not to release it; any other
     * texture is released by the TextureView.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Kept (not released) so playback survives the move to full screen; reset() releases it.
        return surface != savedSurfaceTexture;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * The media player behind one video.
     */
    public static class MediaInterface {
        /**
         * The owning view that receives this player's callbacks.
         */
        private final AGVideo video;
        private MediaPlayer mediaPlayer;

        MediaInterface(AGVideo video) {
            this.video = video;
        }

        void prepare(String url) {
            // The listeners are set before prepareAsync, so no callback from this player is
            // missed.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    video.onPrepared();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    video.onCompletion();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    video.onError();
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            try {
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                video.onError();
            }
        }

        void setSurface(Surface surface) {
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        }

        public void start() {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }

        public void pause() {
            // Pause is sent only while playing, so a click before playback has started does not
            // reach MediaPlayer.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

        public void release() {
            if (mediaPlayer != null) {
                // Nulling the player turns later start, pause and setSurface calls into no-ops.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
}
