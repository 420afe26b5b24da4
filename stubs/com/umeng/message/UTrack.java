// Stand-in for Umeng push (com.umeng.message): click statistics for the push service, which is out of reach
// here, so the click is accepted and goes nowhere.
package com.umeng.message;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static final UTrack INSTANCE = new UTrack();

    private UTrack() {
    }

    public static UTrack getInstance() {
        return INSTANCE;
    }

    public void trackMsgClick(UMessage message) {
    }
}
