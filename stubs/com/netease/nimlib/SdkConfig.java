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

    // the post-login data sync (push.login): running from the login answer until the sync answer
    private static boolean syncing;

    public static void setSyncing(boolean running) {
        syncing = running;
    }

    public static boolean isSyncing() {
        return syncing;
    }

    public static void onSyncCompleted() {
        syncing = false;
    }

    // the session core's account (nimlib.session.SessionManager), else the in-process AuthService's
    private static String account;

    public static String getAccount() {
        return account != null ? account : AuthServiceImpl.account();
    }

    public static void setAccount(String sessionAccount) {
        account = sessionAccount;
    }

    /** The account of the login being made (the login info set), if any. */
    public static String getCurrentAccount() {
        return loginInfo == null ? null : loginInfo.getAccount();
    }

    /** What a login answers with: the login info. */
    public static com.netease.nimlib.sdk.auth.LoginInfo getSession() {
        return loginInfo;
    }

    /** Drops what the last session cached (nothing is cached beyond the login info here). */
    public static void clearSession() {
    }

    /** The SDK takes calls once NIMClient.config has run (in this process also before). */
    public static boolean isReady() {
        return context != null;
    }

    public static void onNotReady() {
        android.util.Log.w("NIM", "SDK called before NIMClient.config");
    }

    // chat-room enter packets (nimlib.chatroom): the login they name, the SDK version, the enter time-out
    private static com.netease.nimlib.sdk.auth.LoginInfo loginInfo;

    public static com.netease.nimlib.sdk.auth.LoginInfo getLoginInfo() {
        if (loginInfo != null) {
            return loginInfo;
        }
        return new com.netease.nimlib.sdk.auth.LoginInfo(getAccount(), null);
    }

    public static void setLoginInfo(com.netease.nimlib.sdk.auth.LoginInfo info) {
        loginInfo = info;
    }

    /** The link session id of the last login: none in a fresh process. */
    public static Integer getSessionId() {
        return null;
    }

    /** The vendor push id sent with the login: none (no vendor push here). */
    public static String getPushId() {
        return null;
    }

    public static String getLoginCustomTag() {
        return null;
    }

    public static Integer getCustomClientType() {
        return null;
    }

    public static String getSdkVersion() {
        return "in-process";
    }

    public static boolean getEnterResultOption() {
        return false;
    }

    public static TimeoutConfig getTimeoutConfig() {
        return new TimeoutConfig();
    }

    public static class TimeoutConfig {
        /** How long a login may wait for its answer. */
        public int getLoginTimeout() {
            return 30000;
        }

        public int getTimeout() {
            return 30000;
        }
    }

    // uploads (nimlib.file.upload.cache): the token scenes (scene -> expiry in days, 0: never), and the account that
    // signs the tokens of a chat-room key (none: the logged-in account)
    public static final String DEFAULT_NOS_SCENE = "default";

    public static NosConfig getConfig() {
        return new NosConfig();
    }

    public static String resolveAccount(String keyInfo) {
        return android.text.TextUtils.isEmpty(keyInfo) ? getAccount() : keyInfo;
    }

    public static class NosConfig {
        public java.util.HashMap<String, Long> getNosTokenScene() {
            java.util.HashMap<String, Long> scenes = new java.util.HashMap<>();
            scenes.put(DEFAULT_NOS_SCENE, 0L);
            return scenes;
        }
    }
}
