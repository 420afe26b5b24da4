/*
 * Declares UpdateSubscribeBean with no fields or methods.
 */
package com.renrevik.component.bean;

public class UpdateSubscribeBean {
}
