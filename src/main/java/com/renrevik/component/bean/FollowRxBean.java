/*
 * Has no fields or methods; only its class distinguishes an instance from others.
 */
package com.renrevik.component.bean;

public class FollowRxBean {
}
