// Stand-in for the NIM IM SDK's own com.netease.nimlib.SdkStatus (missing from the checkout): the session's login
// state, mode, other clients' sessions and the link address. State and mode are the ones nimlib.SessionManager keeps.
package com.netease.nimlib;

import com.netease.nimlib.sdk.ModeCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.session.SessionInfo;

import java.util.ArrayList;

public class SdkStatus {
    private static ArrayList<SessionInfo> sessionList;
    private static String address;
    private static int port;

    public static StatusCode getStatus() {
        return SessionManager.getStatus();
    }

    public static void setStatus(StatusCode status) {
        SessionManager.setStatus(status);
    }

    public static void setMode(ModeCode mode) {
        SessionManager.setMode(mode);
    }

    public static void setSessionList(ArrayList<SessionInfo> list) {
        sessionList = list;
    }

    public static ArrayList<SessionInfo> getSessionList() {
        return sessionList;
    }

    public static void setAddress(String addr) {
        address = addr;
    }

    public static void setPort(int p) {
        port = p;
    }
}
