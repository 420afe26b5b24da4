// Stand-in for the Hyphenate chat SDK (io.hyphenate:hyphenate-chat 3.9.2): offline push settings.
// There is no push server, so enabling offline push only records the choice.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

public class EMPushManager {

    private boolean offlinePushEnabled = true;

    EMPushManager() {
    }

    public void enableOfflinePush() throws HyphenateException {
        offlinePushEnabled = true;
    }
}
