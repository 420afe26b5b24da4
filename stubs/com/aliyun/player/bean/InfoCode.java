// Stand-in for the Aliyun player (com.aliyun.player): kinds of player information.
package com.aliyun.player.bean;

public enum InfoCode {
    /** The playback position changed; the extra value is the position in ms. */
    CurrentPosition
}
