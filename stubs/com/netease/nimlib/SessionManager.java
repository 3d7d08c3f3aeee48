// Stand-in for the NIM IM SDK's own com.netease.nimlib.SessionManager (missing from the checkout; not the checkout's
// nimlib.session.SessionManager): which process the SDK runs in (here one, the app's main one); whether the app is
// active; and the open conversation (MsgService.setChattingAccount), as the key RecentSessionHelper makes.
package com.netease.nimlib;

public class SessionManager {

    private static com.netease.nimlib.sdk.StatusCode status;
    private static com.netease.nimlib.sdk.ModeCode mode;
    private static int kickServiceType;
    private static int kickClientOs;

    /** The login state that the SDK code set (UNLOGIN until it sets one). */
    public static com.netease.nimlib.sdk.StatusCode getStatus() {
        return status != null ? status : com.netease.nimlib.sdk.StatusCode.UNLOGIN;
    }

    public static void setStatus(com.netease.nimlib.sdk.StatusCode code) {
        status = code;
    }

    public static com.netease.nimlib.sdk.StatusCode getLoginStatus() {
        return getStatus();
    }

    public static boolean isLoggedIn() {
        return getStatus() == com.netease.nimlib.sdk.StatusCode.LOGINED;
    }

    public static boolean isSessionActive() {
        com.netease.nimlib.sdk.StatusCode code = getStatus();
        return code == com.netease.nimlib.sdk.StatusCode.LOGINED || code == com.netease.nimlib.sdk.StatusCode.LOGINING
                || code == com.netease.nimlib.sdk.StatusCode.SYNCING || code == com.netease.nimlib.sdk.StatusCode.CONNECTING;
    }

    public static void setMode(com.netease.nimlib.sdk.ModeCode modeCode) {
        mode = modeCode;
    }

    public static void setKickServiceType(int type) {
        kickServiceType = type;
    }

    public static void setKickClientOs(int os) {
        kickClientOs = os;
    }

    public static boolean isMainProcess() {
        return true;
    }

    public static boolean isSecondaryProcess() {
        return false;
    }

    private static boolean active;

    public static void setActive(boolean isActive) {
        active = isActive;
    }

    public static boolean isActive() {
        return active;
    }

    public static boolean hasCurrentSession() {
        return ImStoreAccess.chattingKey() != null;
    }

    public static String getCurrentSessionKey() {
        String key = ImStoreAccess.chattingKey();
        return key == null ? "" : key;
    }

    private static final class ImStoreAccess {
        static String chattingKey() {
            return com.netease.nimlib.session.impl.ImStore.chattingKey();
        }
    }

    /** The SDK's mode: set by the SDK code, else IM while an account is logged in. */
    public static com.netease.nimlib.sdk.ModeCode getModeCode() {
        if (mode != null) {
            return mode;
        }
        return isLoggedIn() ? com.netease.nimlib.sdk.ModeCode.IM : com.netease.nimlib.sdk.ModeCode.INIT;
    }
}
