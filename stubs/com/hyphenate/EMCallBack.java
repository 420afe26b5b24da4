// Stand-in for the Hyphenate chat SDK (io.hyphenate:hyphenate-chat 3.9.2): the result callback of
// login, logout and message sending. The local IM calls it on the caller's thread.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    default void onProgress(int progress, String status) {
    }
}
