// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.auth.AuthService (not served with this API): log in with the
// IM account and token, log out. NIMClient.getService gives the in-process implementation.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
