// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit 3.9.2, customised): what the notifier may do for a
// message (notify, sound, vibrate), answered by the app.
package com.hyphenate.easeui.provider;

import com.hyphenate.chat.EMMessage;

public interface EaseSettingsProvider {

    boolean isMsgNotifyAllowed(EMMessage message);

    boolean isMsgSoundAllowed(EMMessage message);

    boolean isMsgVibrateAllowed(EMMessage message);

    boolean isSpeakerOpened();
}
