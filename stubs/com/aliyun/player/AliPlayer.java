// Stand-in for the Aliyun player (com.aliyun.player): a player without a media engine. It keeps its source,
// state, position, loop flag and settings and reports them to its listeners: setDataSource -> initalized,
// prepare -> prepared (then onPrepared, on the main thread), start / pause -> started / paused, seekTo moves the
// position (reported as InfoCode.CurrentPosition). Nothing is decoded or drawn.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

public class AliPlayer implements IPlayer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlayerConfig config = new PlayerConfig();
    private UrlSource source;
    private Surface surface;
    private int state = idle;
    private long position;
    private boolean loop;
    private int maxAccurateSeekDelta;
    private boolean released;
    private OnPreparedListener onPreparedListener;
    private OnInfoListener onInfoListener;
    private OnStateChangedListener onStateChangedListener;

    AliPlayer() {
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /** Largest distance (ms) an accurate seek may search. */
    public void setMaxAccurateSeekDelta(int delta) {
        this.maxAccurateSeekDelta = delta;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void surfaceChanged() {
    }

    public void setDataSource(UrlSource source) {
        if (released) {
            return;
        }
        this.source = source;
        position = 0;
        changeState(initalized);
    }

    /** Prepares the source set; onPrepared follows on the main thread. */
    public void prepare() {
        if (released || source == null) {
            return;
        }
        mainHandler.post(() -> {
            if (released) {
                return;
            }
            changeState(prepared);
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
        });
    }

    public void start() {
        if (released || state == idle || state == initalized) {
            return;
        }
        changeState(started);
        reportPosition();
    }

    public void pause() {
        if (released || state != started) {
            return;
        }
        changeState(paused);
        reportPosition();
    }

    public void seekTo(long position, SeekMode mode) {
        if (released) {
            return;
        }
        this.position = Math.max(0, position);
        reportPosition();
    }

    /** Frees the player: it answers nothing afterwards. */
    public void release() {
        released = true;
        mainHandler.removeCallbacksAndMessages(null);
        onPreparedListener = null;
        onInfoListener = null;
        onStateChangedListener = null;
        surface = null;
        source = null;
        state = idle;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.onStateChangedListener = listener;
    }

    private void changeState(int newState) {
        state = newState;
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(newState);
        }
    }

    private void reportPosition() {
        if (onInfoListener != null) {
            InfoBean info = new InfoBean();
            info.setCode(InfoCode.CurrentPosition);
            info.setExtraValue(position);
            onInfoListener.onInfo(info);
        }
    }
}
