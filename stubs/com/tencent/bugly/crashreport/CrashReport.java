// Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.CrashReport (crashreport 4.1.9.3 is served, but
// under Robolectric its default uncaught-exception handler runs `logcat`, posts to its own host and then ends
// the JVM). Only the member the app calls. Crashes are not collected or sent anywhere: the stand-in keeps the
// configuration it was given in the process.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    private static String appId;
    private static boolean debugMode;

    /** Starts crash reporting for the app id; the platform's own uncaught-exception handling stays in place. */
    public static void initCrashReport(Context context, String crashAppId, boolean isDebug) {
        appId = crashAppId;
        debugMode = isDebug;
    }
}
