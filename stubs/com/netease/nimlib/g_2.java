// Stand-in for the NIM SDK's com.netease.nimlib.g (renamed g_2; missing from the checkout): f() the SDK's mode,
// e() the login state, k() the post-login data sync (done once logged in).
package com.netease.nimlib;

import com.netease.nimlib.sdk.ModeCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.session.impl.AuthServiceImpl;

public class g_2 {
    public static ModeCode f() {
        return SessionManager.getModeCode();
    }

    public static StatusCode e() {
        return AuthServiceImpl.status();
    }

    public static LoginSyncStatus k() {
        return e() == StatusCode.LOGINED ? LoginSyncStatus.SYNC_COMPLETED : LoginSyncStatus.NO_BEGIN;
    }
}
