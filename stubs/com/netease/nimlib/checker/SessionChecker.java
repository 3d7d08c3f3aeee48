// Stand-in for the NIM IM SDK's own com.netease.nimlib.checker.SessionChecker (missing from the checkout): a
// notification is only made for a session with an id.
package com.netease.nimlib.checker;

import android.text.TextUtils;

public class SessionChecker {
    public static boolean isSessionValid(String sessionId) {
        return !TextUtils.isEmpty(sessionId);
    }
}
