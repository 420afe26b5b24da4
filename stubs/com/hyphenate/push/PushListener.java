// Stand-in for the Hyphenate chat SDK (io.hyphenate:hyphenate-chat 3.9.2): push channel errors.
package com.hyphenate.push;

public abstract class PushListener {

    public abstract void onError(EMPushType pushType, long errorCode);
}
