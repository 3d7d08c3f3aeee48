// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.auth.LoginInfo (not served with this API): the IM account
// (accid) and its token.
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import java.io.Serializable;

public class LoginInfo implements Serializable {
    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    public int getCustomClientType() {
        return 0;
    }

    public boolean valid() {
        return !TextUtils.isEmpty(account) && !TextUtils.isEmpty(token);
    }
}
