// Stand-in for the Aliyun player (com.aliyun.player): the player's buffering and reporting settings (ms).
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public boolean mClearFrameWhenStop;
    public int mPositionTimerIntervalMs = 500;
    public int mMaxDelayTime = 5000;
    public int mHighBufferDuration = 3000;
    public int mStartBufferDuration = 500;
}
