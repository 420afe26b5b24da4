package com.renrevik.component.rxBean;

/**
 * RxBus event: total unread count (notices plus chat) for the message tab badge.
 */
public class AllNoReadNumBean {
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
