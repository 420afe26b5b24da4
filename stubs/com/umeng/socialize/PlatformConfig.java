// Stand-in for Umeng share (com.umeng.socialize): the share platforms' keys; kept, and no platform is reachable.
package com.umeng.socialize;

public class PlatformConfig {
    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setWXFileProvider(String authority) {
    }
}
