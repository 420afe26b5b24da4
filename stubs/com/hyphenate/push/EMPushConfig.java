// Stand-in for the Hyphenate chat SDK (io.hyphenate:hyphenate-chat 3.9.2): which vendor push channels
// the app enables. The local IM has no push server, so the choice is only kept.
package com.hyphenate.push;

import android.content.Context;

import java.util.EnumSet;
import java.util.Set;

public class EMPushConfig {

    private final Set<EMPushType> enabledPushTypes;

    private EMPushConfig(Set<EMPushType> enabledPushTypes) {
        this.enabledPushTypes = enabledPushTypes;
    }

    public static class Builder {

        private final Set<EMPushType> types = EnumSet.of(EMPushType.NORMAL);

        public Builder(Context context) {
        }

        public Builder enableHWPush() {
            types.add(EMPushType.HMSPUSH);
            return this;
        }

        public EMPushConfig build() {
            return new EMPushConfig(EnumSet.copyOf(types));
        }
    }
}
