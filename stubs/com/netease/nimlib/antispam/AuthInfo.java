// Stand-in for the NIM IM SDK's own com.netease.nimlib.antispam.AuthInfo (missing from the checkout): the last login
// that AuthStore keeps: its answer code, account and token.
package com.netease.nimlib.antispam;

public class AuthInfo {
    private int code;
    private String account;
    private String token;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** The login's secret: AuthStore keeps none. */
    public String getSecret() {
        return null;
    }
}
