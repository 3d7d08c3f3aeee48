// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.NIMClient (not served with this API). Works in the
// process: config() records the context and options at process start without connecting anywhere;
// initSDK() starts the SDK (after the privacy policy is accepted) and needs config() first.
package com.netease.nimlib.sdk;

import android.content.Context;

public class NIMClient {

    private static Context context;
    private static SDKOptions options;
    private static boolean initialized;
    private static boolean notificationOn = true;

    public static void config(Context ctx, SDKOptions sdkOptions) {
        context = ctx.getApplicationContext();
        options = sdkOptions != null ? sdkOptions : new SDKOptions();
        initialized = false;
    }

    public static void initSDK() {
        if (context == null) {
            throw new IllegalStateException("NIMClient.config must be called first");
        }
        initialized = true;
    }

    public static SDKOptions getOptions() {
        return options;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Turns the new-message notifications (sound / vibration) on or off; the in-process SDK keeps the flag. */
    public static void toggleNotification(boolean on) {
        notificationOn = on;
    }
}
