/*
 * Player event callbacks, each tagged with the source player's position: info, prepared with
 * duration, completion, play state and rendering start.
 */
package com.renrevik.component.aui;

import com.aliyun.player.bean.InfoBean;

public interface PlayerListener {
    /**
     * 播放器信息回调
     * @param position 播放器位置
     * @param bean 播放器信息实体类
     */
    void onInfo(int position,InfoBean bean);
    void onPrepared(int position,long duration);
    void onCompletion(int position);
    void onPlayStateChanged(int position,boolean isPlaying);
    void onRenderingStart(int position, long time);
}
