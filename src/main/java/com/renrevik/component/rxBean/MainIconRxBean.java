package com.renrevik.component.rxBean;

/**
 * RxBus event: the home list is scrolled down (true: the home tab shows its back-to-top icon).
 */
public class MainIconRxBean {
    private boolean top;

    public MainIconRxBean(boolean top) {
        this.top = top;
    }

    public boolean isTop() {
        return top;
    }
}
