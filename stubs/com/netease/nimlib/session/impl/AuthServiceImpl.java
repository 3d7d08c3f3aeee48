// Part of the in-process stand-in for the NIM IM SDK: AuthService. A login with an account and a token succeeds in
// this process (NetEase's servers can't be had here) and is reported to AuthServiceObserver: LOGINING, LOGINED and
// the data sync; the login is kept through nimlib.session.AuthStore; logout reports UNLOGIN.
package com.netease.nimlib.session.impl;

import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.antispam.AuthInfo;
import com.netease.nimlib.invoke.InvocationHook;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.session.AuthStore;

public class AuthServiceImpl extends InvocationHook implements AuthService {
    private static String account;
    private static StatusCode status = StatusCode.UNLOGIN;

    static void reset() {
        account = null;
        status = StatusCode.UNLOGIN;
    }

    public static String account() {
        return account;
    }

    public static StatusCode status() {
        return status;
    }

    private static void setStatus(StatusCode code) {
        status = code;
        ObserverHub.notifySticky(AuthServiceObserver.class, "observeOnlineStatus", code);
    }

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || !info.valid()) {
            setStatus(StatusCode.PWD_ERROR);
            return LocalFuture.failure(302);
        }
        if (account != null && !account.equals(info.getAccount())) {
            logout();
        }
        setStatus(StatusCode.LOGINING);
        account = info.getAccount();
        if (SdkConfig.getContext() != null) {
            AuthInfo auth = new AuthInfo();
            auth.setCode(200);
            auth.setAccount(info.getAccount());
            auth.setToken(info.getToken());
            AuthStore.saveAuthInfo(auth);
        }
        setStatus(StatusCode.LOGINED);
        ObserverHub.notifySticky(AuthServiceObserver.class, "observeLoginSyncDataStatus", LoginSyncStatus.BEGIN_SYNC);
        ObserverHub.notifySticky(AuthServiceObserver.class, "observeLoginSyncDataStatus",
                LoginSyncStatus.SYNC_COMPLETED);
        return LocalFuture.success(info);
    }

    @Override
    public void logout() {
        account = null;
        setStatus(StatusCode.UNLOGIN);
    }
}
