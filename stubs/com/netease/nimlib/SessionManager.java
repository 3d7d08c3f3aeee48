// Stand-in for the NIM IM SDK's own com.netease.nimlib.SessionManager (missing from the checkout; not the checkout's
// nimlib.session.SessionManager): which process the SDK runs in. Here there is one process, the app's main one.
package com.netease.nimlib;

public class SessionManager {

    public static boolean isMainProcess() {
        return true;
    }

    public static boolean isSecondaryProcess() {
        return false;
    }
}
