// Stand-in for the NetEase RTC engine's state (com.netease.nrtc.engine.impl.CallEngine; the engine itself is native
// code that can't be had): the static engine facts the reports and captures read. No call engine runs here.
package com.netease.nrtc.engine.impl;

import android.content.Context;

public final class CallEngine {
    public static volatile Context context;
    public static String sdkVersion = "1.0.0";
    public static int engineType = 0;
    public static String engineName = "nrtc";
    public static String engineVersion = "1.0.0";
    public static String metaChannel;
    public static int currentFormat = 0;
    public static String stateLock = "";
    public static String deviceTag = "";
    public static String APP_KEY = "";
    public static volatile boolean running;
    public static volatile boolean yuvDumpEnabled;
}
