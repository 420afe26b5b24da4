/*
 * Request outcome callback split into success data, coded failure and error.
 */
package com.renrevik.component.aui;

public interface OnNetWorkListener {
    void onSuccess(Object data);

    void onFailure(int code, String msg);

    void onError(String msg);
}
