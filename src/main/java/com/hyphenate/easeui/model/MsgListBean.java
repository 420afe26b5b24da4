package com.hyphenate.easeui.model;

/**
 * RxBus event: a message list finished loading; haveData tells whether it has entries.
 */
public class MsgListBean {
    private boolean haveData;

    public boolean isHaveData() {
        return haveData;
    }

    public void setHaveData(boolean haveData) {
        this.haveData = haveData;
    }
}
