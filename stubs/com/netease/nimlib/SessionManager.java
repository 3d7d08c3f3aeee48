// Stand-in for the NIM IM SDK's static state holder com.netease.nimlib.SessionManager (missing from the checkout; not
// the checkout's com.netease.nimlib.session.SessionManager): the login state (the in-process NIM stand-in's until
// the SDK code sets one), the process role (one process here: the main one) and the last kick details.
package com.netease.nimlib;

import com.netease.nimlib.sdk.ModeCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.session.impl.AuthServiceImpl;

public class SessionManager {
    private static StatusCode status;
    private static ModeCode mode;
    private static int kickServiceType;
    private static int kickClientOs;

    public static StatusCode getStatus() {
        return status != null ? status : AuthServiceImpl.status();
    }

    public static void setStatus(StatusCode code) {
        status = code;
    }

    public static StatusCode getLoginStatus() {
        return getStatus();
    }

    public static boolean isLoggedIn() {
        return getStatus() == StatusCode.LOGINED;
    }

    public static boolean isSessionActive() {
        StatusCode code = getStatus();
        return code == StatusCode.LOGINED || code == StatusCode.LOGINING || code == StatusCode.SYNCING
                || code == StatusCode.CONNECTING;
    }

    public static boolean isMainProcess() {
        return true;
    }

    public static boolean isSecondaryProcess() {
        return false;
    }

    public static void setMode(ModeCode modeCode) {
        mode = modeCode;
    }

    public static void setKickServiceType(int type) {
        kickServiceType = type;
    }

    public static void setKickClientOs(int os) {
        kickClientOs = os;
    }
}
