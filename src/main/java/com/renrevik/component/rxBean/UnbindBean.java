package com.renrevik.component.rxBean;

/**
 * RxBus event: stop and unbind the ad timing service.
 */
public class UnbindBean {
}
