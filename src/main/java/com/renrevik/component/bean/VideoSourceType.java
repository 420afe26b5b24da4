/*
 * Four constants naming video playback kinds, per the comments below.
 */
package com.renrevik.component.bean;

public enum VideoSourceType {
    //直接播放url类型
    TYPE_URL,
    //sts播放
    TYPE_STS,
    //直播播放
    TYPE_LIVE,
    TYPE_ERROR_NOT_SHOW
}
