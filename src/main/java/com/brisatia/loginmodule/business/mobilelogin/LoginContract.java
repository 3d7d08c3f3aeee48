package com.brisatia.loginmodule.business.mobilelogin;

import android.content.Intent;

import com.mivomex.base.mvp.BasePresenter;

/**
 * What the login screen asks of its presenter: the ways to log in.
 */
public interface LoginContract extends BasePresenter {

    /**
     * Sets up the WeChat and QQ SDKs.
     */
    void initSdk();

    /**
     * One-tap login: the accounts of this device, a single one logs in at once.
     */
    void loginByToken();

    /**
     * Checks an SMS code, then logs in with one tap.
     */
    void verifyCode(String verifyCode);

    void loginByAccount(String account, String password, String alreadyCode, String deviceId, String vimiCode);

    void loginQq();

    void loginWechat();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
