// Stand-in for the Hyphenate chat SDK (io.hyphenate:hyphenate-chat 3.9.2): the offline push channels.
package com.hyphenate.push;

public enum EMPushType {
    NORMAL, HMSPUSH, MIPUSH, OPPOPUSH, VIVOPUSH, MEIZUPUSH, FCM
}
