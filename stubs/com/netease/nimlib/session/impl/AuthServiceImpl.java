// Part of the in-process stand-in for the NIM IM SDK: AuthService. A login with an account and a token goes to the
// SDK's session core (nimlib.session.SessionManager, on its in-process link: NetEase's servers can't be had here),
// which reports LOGINING and LOGINED to AuthServiceObserver and answers the call; after its 200 the data sync is
// reported and the login kept through nimlib.session.AuthStore. The login state is the session core's (SdkStatus).
// Logout (and a refused login) ends the session core's login too; logout reports UNLOGIN.
package com.netease.nimlib.session.impl;

import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.SdkStatus;
import com.netease.nimlib.antispam.AuthInfo;
import com.netease.nimlib.invoke.InvocationHook;
import com.netease.nimlib.invoke.InvocationRequest;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.session.AuthStore;
import com.netease.nimlib.session.SessionManager;

public class AuthServiceImpl extends InvocationHook implements AuthService {
    private static String account;

    // a new process: its session core started, nobody logged in
    static void reset() {
        account = null;
        SdkStatus.setStatus(null);
        SdkStatus.setMode(null);
        SessionManager.getInstance().logout();
        SessionManager.getInstance().init();
    }

    public static String account() {
        return account;
    }

    public static StatusCode status() {
        return SdkStatus.getStatus();
    }

    private static void setStatus(StatusCode code) {
        SdkStatus.setStatus(code);
        ObserverHub.notifySticky(AuthServiceObserver.class, "observeOnlineStatus", code);
    }

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || !info.valid()) {
            SessionManager.getInstance().logout();
            account = null;
            setStatus(StatusCode.PWD_ERROR);
            return LocalFuture.failure(302);
        }
        if (account != null && !account.equals(info.getAccount())) {
            logout();
        }
        InvocationRequest request = getTransaction();
        SessionManager.getInstance().login(request, info);
        if (request.getCode() != 200) {
            account = null;
            return null;
        }
        account = info.getAccount();
        if (SdkConfig.getContext() != null) {
            AuthInfo auth = new AuthInfo();
            auth.setCode(200);
            auth.setAccount(info.getAccount());
            auth.setToken(info.getToken());
            AuthStore.saveAuthInfo(auth);
        }
        ObserverHub.notifySticky(AuthServiceObserver.class, "observeLoginSyncDataStatus", LoginSyncStatus.BEGIN_SYNC);
        ObserverHub.notifySticky(AuthServiceObserver.class, "observeLoginSyncDataStatus",
                LoginSyncStatus.SYNC_COMPLETED);
        return null;
    }

    @Override
    public void logout() {
        SessionManager.getInstance().logout();
        account = null;
        setStatus(StatusCode.UNLOGIN);
    }
}
