package com.renrevik.component.rxBean;

/**
 * RxBus event: playback position (ms) to carry back to the video list.
 */
public class VideoProgressBean {
    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
