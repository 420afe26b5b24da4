/*
 * Mutable static defaults shared across the component: a duration value and cache settings for
 * on/off, expiry, size, directory, reserved memory and free local storage.
 */
package com.renrevik.component.aui;

public class GlobalSettings {
    /**
     * Public and non-final, so any caller can change it at runtime.
     */
    public static int  DURATION = 5000;

    /**
     * 缓存是否开启
     */
    public static boolean CACHE_IS_ENABLE = true;
    /**
     * 缓存过期时间
     */
    public static int CACHE_EXPIRED_TIME = 30;

    /**
     * 缓存大小
     */
    public static int CACHE_SIZE = 20 * 1024;

    /**
     * 缓存路径
     */
    public static String CACHE_DIR = "";

    /**
     * 缓存预留内存大小
     */
    public static int CACHE_MEMORY_SIZE = 10;

    /**
     * 缓存预留本地空间大小
     */
    public static int CACHE_FREE_STORAGE_SIZE = 0;
}
