// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.auth.AuthServiceObserver (not served with this API): the
// login state (sticky: an observer gets the current state when it registers) and the post-login sync.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

@com.netease.nimlib.j.d
public interface AuthServiceObserver {
    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);

    void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register);
}
