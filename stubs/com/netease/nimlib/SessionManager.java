// Stand-in for the NIM IM SDK's own com.netease.nimlib.SessionManager (missing from the checkout; not the checkout's
// nimlib.session.SessionManager): which process the SDK runs in (here one, the app's main one); whether the app is
// active; and the open conversation (MsgService.setChattingAccount), as the key RecentSessionHelper makes.
package com.netease.nimlib;

public class SessionManager {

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
}
