// Stand-in for the Hyphenate chat SDK (io.hyphenate:hyphenate-chat 3.9.2): holds the push listener.
// No push channel runs locally, so no error is ever reported to it.
package com.hyphenate.push;

public class EMPushHelper {

    private static final EMPushHelper INSTANCE = new EMPushHelper();

    private PushListener pushListener;

    public static EMPushHelper getInstance() {
        return INSTANCE;
    }

    public void setPushListener(PushListener pushListener) {
        this.pushListener = pushListener;
    }
}
