// Stand-in for the NetEase RTC engine's version info (com.netease.nrtc.engine.rawapi.IRtcEngine; the engine
// itself is native code that can't be had): the version the config caches are written for.
package com.netease.nrtc.engine.rawapi;

public final class IRtcEngine {
    private static final int VERSION_CODE = 1;
    private static final String VERSION_NAME = "1.0.0";

    public static int versionCode() {
        return VERSION_CODE;
    }

    public static String versionName() {
        return VERSION_NAME;
    }
}
