/*
 * Has no fields, so an instance conveys meaning only through its type.
 */
package com.renrevik.component.rxBean;

public class UserInfoRcxBean {
}
