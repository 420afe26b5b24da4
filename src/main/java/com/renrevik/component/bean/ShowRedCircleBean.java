package com.renrevik.component.bean;

/**
 * RxBus event: show (or hide) the red dot of the message tab.
 */
public class ShowRedCircleBean {
    private boolean show;

    public ShowRedCircleBean(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
