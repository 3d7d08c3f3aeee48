// Stand-in for Umeng's com.umeng.commonsdk.UMConfigure (umeng common 9.5.6 is served, but its classes fail
// bytecode verification once loaded under Robolectric). Only the members the app calls. Statistics are not
// sent anywhere: the stand-in keeps the configuration it was given in the process.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;
    private static boolean policyGranted;
    private static boolean initialized;

    /** Before the user has accepted the privacy policy: only records the app key and channel. */
    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }

    /** Starts the statistics SDK; without a granted policy it stays pre-initialised. */
    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
        initialized = policyGranted;
    }
}
