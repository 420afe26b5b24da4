package com.renrevik.component.aui;

/**
 * Fires both while dragging and when the seek ends, so receivers branch on seekType.
 */
public interface OnSeekChangedListener {
    /**
     * seek完成或seek栏拖动回调
     * @param seekType 1，seek栏拖动 0 seek完成
     * @param progress 进度位置
     */
    void onSeek(int seekType,long progress);
}
