// Stand-in for the NIM IM SDK's own com.netease.nimlib.SdkConfig (missing from the checkout): the process-wide SDK
// settings, as far as the SDK parts in the build ask for them: the context and options NIMClient.config was given,
// the app key (none is configured here) and the logged-in account.
package com.netease.nimlib;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.session.impl.AuthServiceImpl;

public class SdkConfig {
    private static Context context;
    private static SDKOptions options;

    public static void init(Context ctx, SDKOptions sdkOptions) {
        context = ctx;
        options = sdkOptions;
        SdkPaths.rootDir = ctx == null ? null : ctx.getFilesDir().getAbsolutePath();
    }

    public static Context getContext() {
        return context;
    }

    public static SDKOptions getOptions() {
        return options != null ? options : new SDKOptions();
    }

    /** Where the SDK keeps its databases: the app's files dir. */
    public static String getDataDir() {
        return context == null ? null : context.getFilesDir().getAbsolutePath();
    }

    public static String getDatabaseDir() {
        return getDataDir();
    }

    public static String getAppId() {
        return getAppKey();
    }

    /** The app's IM account has no VIP limits. */
    public static boolean isVip() {
        return false;
    }

    public static com.netease.nimlib.sdk.ServerAddresses getServerConfig() {
        return getOptions().serverConfig;
    }

    public static String getAppKey() {
        return null;
    }

    /** NIMClient.toggleNotification. */
    public static boolean isNotifyEnabled() {
        return NIMClient.isNotificationOn();
    }

    public static boolean isRevokeNotifyEnabled() {
        return NIMClient.isNotificationOn();
    }

    public static String getAccount() {
        return AuthServiceImpl.account();
    }

    /** The SDK takes calls once NIMClient.config has run (in this process also before). */
    public static boolean isReady() {
        return context != null;
    }

    public static void onNotReady() {
        android.util.Log.w("NIM", "SDK called before NIMClient.config");
    }
}
