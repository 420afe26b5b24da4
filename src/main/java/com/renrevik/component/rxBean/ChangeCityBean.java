/*
 * Has no fields, so an instance conveys meaning only through its type; it is Serializable all the
 * same.
 */
package com.renrevik.component.rxBean;

import java.io.Serializable;

public class ChangeCityBean implements Serializable {
}
