/*
 * Carries one mutable canScroll flag, visible within the package as well as through its getter and
 * setter.
 */
package com.renrevik.component.rxBean;

public class HomeShowRxBean {
	boolean canScroll;

	public HomeShowRxBean(boolean canScroll) {
		this.canScroll = canScroll;
	}

	public boolean isCanScroll() {
		return canScroll;
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}
}
