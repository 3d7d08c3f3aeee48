// Stand-in for the NIM SDK's com.netease.nimlib.g (renamed g_2; missing from the checkout): f() the SDK's mode.
package com.netease.nimlib;

import com.netease.nimlib.sdk.ModeCode;

public class g_2 {
    public static ModeCode f() {
        return SessionManager.getModeCode();
    }
}
