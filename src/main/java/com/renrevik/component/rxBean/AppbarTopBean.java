package com.renrevik.component.rxBean;

/**
 * RxBus event: expand (true) or collapse the app bar of the special-topic pages.
 */
public class AppbarTopBean {
    private boolean flag;

    public AppbarTopBean(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
