package com.brisatia.loginmodule.api;

import com.brisatia.loginmodule.bean.LoginAccountListRespBean;
import com.brisatia.loginmodule.bean.LoginSuccessInfoRespBean;
import com.brisatia.loginmodule.bean.LoginTokenRespBean;
import com.brisatia.loginmodule.bean.SelectLoginGenderRespBean;
import com.eldania.network.ServiceManager;
import com.zalvotix.usermanager.model.AppImageInfoBean;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;

import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;

/**
 * Login API calls: each request runs on the io scheduler and answers on the main thread.
 */
public class LoginApi {

    private static LoginService createService() {
        return ServiceManager.getInstance().getDefaultService(LoginService.class);
    }

    /**
     * Launch config: the third-party app ids among others.
     */
    public static Observable<BaseNewRespBean<AppImageInfoBean>> getAppImageInfo() {
        return createService().getAppImageInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reports the install (signed device and channel fields).
     */
    public static Flowable<String> post(Map<String, String> body) {
        return createService().reportInstall(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends an SMS verification code to the phone number.
     */
    public static Observable<BaseNewRespBean> sendSmsCode(String mobile) {
        return createService().sendSmsCode(mobile).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Flowable<BaseRespBean> checkSmsCode(String code, String scene) {
        return createService().checkSmsCode(code, scene).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Flowable<BaseNewRespBean<LoginSuccessInfoRespBean>> phoneLogin(String mobile, String code) {
        return createService().phoneLogin(mobile, code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A login token of this device, for the list of its accounts.
     */
    public static Flowable<BaseNewRespBean<LoginTokenRespBean>> getLoginToken() {
        return createService().getLoginToken().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Flowable<BaseNewRespBean<LoginAccountListRespBean>> getAccountList(String serverToken) {
        return createService().getAccountList(serverToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Logs in as one account of an account list (its token and uid).
     */
    public static Flowable<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByCode(String code, String uid) {
        return createService().selectAccount(code, uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Logs in as one account of an account list (its token and uid).
     */
    public static Flowable<BaseNewRespBean<LoginSuccessInfoRespBean>> accountLogin(String token, String uid) {
        return loginByCode(token, uid);
    }

    /**
     * Account and password: answers the accounts that match.
     */
    public static Flowable<BaseNewRespBean<LoginAccountListRespBean>> accountLogin(String serverToken, String account,
                                                                                  String password, String alreadyCode,
                                                                                  String deviceId, String vimiCode) {
        return createService().accountLogin(serverToken, account, password, alreadyCode, deviceId, vimiCode)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * One-tap login of this device.
     */
    public static Flowable<BaseNewRespBean<LoginSuccessInfoRespBean>> oneKeyLogin() {
        return createService().oneKeyLogin().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * One-tap login of this device.
     */
    public static Flowable<BaseNewRespBean<LoginSuccessInfoRespBean>> oneTapLogin() {
        return oneKeyLogin();
    }

    public static Flowable<BaseNewRespBean<LoginSuccessInfoRespBean>> wxLogin(String code) {
        return createService().wxLogin(code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Flowable<BaseNewRespBean<LoginSuccessInfoRespBean>> qqLogin(String openid, String accessToken) {
        return createService().qqLogin(openid, accessToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseRespBean> uploadAvatar(MultipartBody.Part file) {
        return createService().uploadAvatar(file).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Gender (1 man, 2 woman) and nickname of a new user.
     */
    public static Observable<BaseNewRespBean<SelectLoginGenderRespBean>> submitSexInfo(String gender, String nickname) {
        return createService().submitSexInfo(gender, nickname).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The other accounts the current user can switch to.
     */
    public static Flowable<BaseNewRespBean<LoginAccountListRespBean>> fetchAccountList(int lastLoginType) {
        return createService().fetchAccountList(lastLoginType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Flowable<BaseNewRespBean<LoginSuccessInfoRespBean>> switchAccount(String token, String uid) {
        return createService().switchAccount(token, uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
