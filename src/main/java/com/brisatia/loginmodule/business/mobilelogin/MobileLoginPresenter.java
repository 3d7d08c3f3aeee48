/*
 * Runs the login screen's sign-in flows: one-tap token login, account and password, phone and SMS
 * code, per-account code login, and QQ and WeChat authorization. Each network flow shows the
 * loading view, calls a LoginApi request, unwraps the response envelope with RespTransformers, and
 * subscribes through a BaseSubscriber registered with mCompositeDisposable. Each successful
 * sign-in handler copies the returned profile into the stored UserInfo, saves it, hands the new
 * credentials to ServiceManager, refreshes LoginCache, then opens either the main screen or a
 * profile-completion screen. initSdk must run before loginQq or loginWechat, because it creates
 * the wxApi and tencent clients they use. The qqListener field is shared between loginQq and
 * onActivityResult.
 */
package com.brisatia.loginmodule.business.mobilelogin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import thirdparty.config.login.AppConfig;
import com.cymenia.ConfigStrings;
import com.mivomex.base.AppContext;
import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.rx.observer.BaseSubscriber;
import com.mivomex.base.rx.observer.RespTransformers;
import com.brisatia.loginmodule.LoginCache;
import com.brisatia.loginmodule.LoginNavigator;
import com.brisatia.loginmodule.api.LoginApi;
import com.brisatia.loginmodule.bean.LoginAccountListRespBean;
import com.brisatia.loginmodule.bean.LoginSuccessInfoRespBean;
import com.brisatia.loginmodule.bean.LoginTokenRespBean;
import com.brisatia.loginmodule.util.LoginPrefs;
import com.mmff.ffmm.R;
import com.eldania.network.ServiceManager;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.constant.LoginGender;
import com.zalvotix.usermanager.constant.PerfectInfoStatus;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.zalvotix.usermanager.model.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.sollanor.tool.ToastUtils;

import io.reactivex.functions.Function;

import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

/**
 * Gets mContext, mView and mCompositeDisposable from BasePresenter2, since none of them is
 * declared in this class.
 */
public class MobileLoginPresenter extends BasePresenter2<LoginView> implements LoginContract {
    /**
     * Sent as the scene argument of every checkSmsCode request made by verifyCode.
     */
    private static final String smsScene = ConfigStrings.getString("");
    /**
     * Set only in initSdk and used by loginWechat, so it is null until initSdk has run.
     */
    private IWXAPI wxApi;
    /**
     * Set only in initSdk and used by loginQq, so it is null until initSdk has run.
     */
    private Tencent tencent;
    /**
     * Replaced with a new instance on every loginQq call and passed on by onActivityResult; it
     * stays null until loginQq runs once.
     */
    private QqLoginListener qqListener;
    /**
     * Permission scope passed to tencent.login in loginQq.
     */
    private static final String qqScope = ConfigStrings.getString("");
    /**
     * Scope and state are copied into each WeChat SendAuth request built by loginWechat.
     */
    private static final String wxScope = ConfigStrings.getString("");
    private static final String wxState = ConfigStrings.getString("");

    static {
        ConfigStrings.getString("");
        ConfigStrings.getString("");
    }

    public MobileLoginPresenter(Context context, LoginView view) {
        super(context, view);
    }

    /**
     * 初始化sdk
     */
    @Override
    public void initSdk() {
        // Only in debug mode does this block ask for the privacy dialog (when not yet agreed) and
        // report onInitComplete; outside debug mode neither view call is made here, while the SDK
        // setup below runs in both modes.
        if (AppContext.getInstance().isDebugMode()) {
            if (!LoginPrefs.isPrivacyAgreed(mContext)) {
                mView.showPrivacyDialog();
            }
            mView.onInitComplete();
        }
        String wxAppId = AppConfig.loginWechatAppId;
        String qqAppId = AppConfig.loginQqAppId;
        // The WeChat client is created and then registered with the same app id, so that later
        // sendReq calls from loginWechat go out under that id.
        wxApi = WXAPIFactory.createWXAPI(mContext, wxAppId, true);
        wxApi.registerApp(wxAppId);
        // The QQ client built here is the one loginQq logs in with.
        tencent = Tencent.createInstance(qqAppId, mContext);
    }

    @Override
    @SuppressLint("CheckResult")
    public void loginByToken() {//一键登录
        // Every exit of this flow hides the loading view again, on failure as well as on success.
        mView.showLoadingView();
        // Two chained requests: fetch a server token, unwrap it, use it to fetch the account list,
        // then unwrap that list for the subscriber.
        LoginApi.getLoginToken()
                .map(RespTransformers.unwrapNewResp())
                .flatMap(new Function<LoginTokenRespBean, Publisher<BaseNewRespBean<LoginAccountListRespBean>>>() {
                    @Override
                    @SuppressLint("CheckResult")
                    public Publisher<BaseNewRespBean<LoginAccountListRespBean>> apply(LoginTokenRespBean loginTokenRespBean) throws Exception {
                        // Because of flatMap, the account-list request starts only after the token
                        // request succeeds and receives its server token.
                        return LoginApi.getAccountList(loginTokenRespBean.getServer_token());
                    }
                })
                .map(RespTransformers.unwrapNewResp())
                .subscribe(new BaseSubscriber<LoginAccountListRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable t, String code, String message) {
                        // Any failure in either request hides loading and falls back to
                        // loginOneKey, which shows its own loading view and makes its own request.
                        mView.hideLoadingView();
                        loginOneKey();
                    }

                    @Override
                    public void handleResult(LoginAccountListRespBean data) {
                        // The last-login type is written as 2 before branching, the same value
                        // loginOneKey writes on success.
                        LoginPrefs.setLastLoginType(mContext, 2);
                        // The choice uses the server's total, not the list size: a total of 1 logs
                        // in straight away with the first user's token and uid, and a total of 3
                        // opens the account picker with the whole list.
                        if (data.getTotal() == 1) {
                            loginByCode(data.getUserList().get(0).getToken(), data.getUserList().get(0).getUid());
                        } else {
                            LoginNavigator.openAccountList(mContext, data.getUserList());
                        }
                        mView.hideLoadingView();
                    }

                    // Returns false, as loginByAccount does; the other flows keep the inherited
                    // BaseSubscriber behaviour.
                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void verifyCode(String verifyCode) {
        mView.showLoadingView();
        // Checks the entered code against the fixed smsScene value; the response only needs the
        // basic envelope, unwrapped with unwrapBaseResp.
        LoginApi.checkSmsCode(verifyCode, smsScene)
                .map(RespTransformers.unwrapBaseResp())
                .subscribe(new BaseSubscriber<BaseRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable t, String code, String message) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(BaseRespBean data) {
                        mView.hideLoadingView();
                        String successMsg = data.getSuccessMsg();
                        // Shows the server-supplied success message as it is.
                        ToastUtils.show(mContext, successMsg);
                        // Calls the view's loginOneKey, not this presenter's method of the same
                        // name; the view decides what happens next.
                        mView.loginOneKey();
                    }
                });
    }

    /**
     * Not part of LoginContract; the phone number given here is stored as the user's number on
     * success.
     */
    @SuppressLint("CheckResult")
    public void loginByPhoneCode(String phoneNum, String phoneCode) {
        mView.showLoadingView();
        LoginApi.phoneLogin(phoneNum, phoneCode)
                .map(RespTransformers.unwrapNewResp())
                .subscribe(new BaseSubscriber<LoginSuccessInfoRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable t, String code, String message) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(LoginSuccessInfoRespBean data) {
                        mView.hideLoadingView();
                        String access_token = data.getAccess_token();
                        String authorization = data.getAuthorization();
                        // An empty or null access token ends the flow with nothing saved and no
                        // navigation; loading is already hidden by then.
                        if (!TextUtils.isEmpty(access_token)) {
                            int is_vip = data.getIs_vip();
                            int is_vip_recharge = data.getIs_vip_recharge();
                            int is_recharge = data.getIs_recharge();
                            int perfect_info_status = data.getPerfect_info_status();
                            int gender = data.getGender();
                            int role_types = data.getUser_roles();
                            String yunxin_accid = data.getYunxin_accid();
                            String yunxin_token = data.getYunxin_token();
                            // The existing UserInfo is loaded, changed and saved, so any field not
                            // set below keeps its earlier value.
                            UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
                            userInfo.setAccessToken(access_token);
                            userInfo.setAuthorization(authorization);
                            userInfo.setPhoneNumber(phoneNum);
                            // Only this flow copies IsFistCalls, and only this flow stores the
                            // phone number argument instead of the response's mobile field.
                            userInfo.setIsFistCalls(data.getIsFistCalls());
                            // Server flags count as true only when they equal 1, so 0 or 2 both
                            // give false; a role value of exactly 3 marks the user as goddess.
                            userInfo.setIsVip(is_vip == 1);
                            userInfo.setIsVipRecharge(is_vip_recharge == 1);
                            userInfo.setIsRecharge(is_recharge == 1);
                            userInfo.setGoddess(role_types == 3);
                            userInfo.setPerfectInfoStatus(PerfectInfoStatus.getInstanceByType(perfect_info_status));
                            userInfo.setLoginGender(LoginGender.getInstanceByType(gender));
                            userInfo.setYunxinAccid(yunxin_accid);
                            userInfo.setYunxinToken(yunxin_token);
                            userInfo.setUserId(data.getUser_id());
                            // The profile is saved before the credentials are handed to
                            // ServiceManager and before LoginCache is refreshed.
                            UserManager.getInstance(mContext).saveUserInfo(userInfo);
                            // ServiceManager gets the access token as its signing key and the
                            // authorization value as its user agent, so requests after this carry
                            // the new session.
                            ServiceManager.getInstance().setSigningKey(access_token);
                            ServiceManager.getInstance().setUserAgent(authorization);
                            LoginCache.refresh();
                            // A status equal to HaveSelectSex's type opens the main screen; any
                            // other status, including one PerfectInfoStatus may not map, opens sex
                            // selection.
                            if (PerfectInfoStatus.HaveSelectSex.getType() == perfect_info_status) {//已选择性别
                                LoginNavigator.openMain(mContext);
                            } else {
                                LoginNavigator.openSelectSex(mContext);
                            }
                            // Written only after a non-empty token, and after navigation has
                            // already been started.
                            LoginPrefs.setLastLoginType(mContext, 1);
                        }
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void loginByAccount(String account, String password, String alreadyCode, String deviceId, String vimiCode) {
        mView.showLoadingView();
        // Starts with the same server-token request as loginByToken, but then sends the
        // credentials through accountLogin instead of listing accounts.
        LoginApi.getLoginToken()
                .map(RespTransformers.unwrapNewResp())
                .flatMap(new Function<LoginTokenRespBean, Publisher<BaseNewRespBean<LoginAccountListRespBean>>>() {
                    @Override
                    public Publisher<BaseNewRespBean<LoginAccountListRespBean>> apply(LoginTokenRespBean loginTokenRespBean) throws Exception {
                        // All five caller values are forwarded unchanged along with the server
                        // token.
                        return LoginApi.accountLogin(loginTokenRespBean.getServer_token(), account, password, alreadyCode, deviceId, vimiCode);
                    }
                })
                .map(RespTransformers.unwrapNewResp())
                .subscribe(new BaseSubscriber<LoginAccountListRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable t, String code, String message) {
                        mView.hideLoadingView();
                        loginByPhoneCode(account,password);
                    }

                    @Override
                    public void handleResult(LoginAccountListRespBean data) {
                        // This path writes last-login type 1, while loginByToken writes 2 for the
                        // same account-list outcome.
                        LoginPrefs.setLastLoginType(mContext, 1);
                        // Same branching as loginByToken: a total of exactly 1 logs straight in
                        // through loginByCode, any other total opens the account picker.
                        if (data.getTotal() == 1) {
                            loginByCode(data.getUserList().get(0).getToken(), data.getUserList().get(0).getUid());
                        } else {
                            LoginNavigator.openAccountList(mContext, data.getUserList());
                        }
                        mView.hideLoadingView();
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }
                });
    }

    @Override
    public void loginQq() {
        // A new listener is made for each attempt, so onActivityResult always passes results to
        // the latest one.
        qqListener = new QqLoginListener();
        // mContext must be an Activity, or the cast throws ClassCastException; tencent must
        // already exist from initSdk.
        tencent.login((Activity) mContext, qqScope, qqListener);
    }

    @Override
    public void loginWechat() {
        // The request carries the fixed scope and state; this class does not handle the WeChat
        // reply.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = wxScope;
        req.state = wxState;
        // Throws NullPointerException if initSdk has not run, because wxApi is still null.
        wxApi.sendReq(req);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with request code 11101 are passed to the Tencent SDK together with the
        // current qqListener; all other results are ignored here.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    /**
     * 选择账户后登录
     *
     * @param code
     */
    @SuppressLint("CheckResult")
    public void loginByCode(String code, String uid) {
        mView.showLoadingView();
        LoginApi.loginByCode(code, uid)
                .map(RespTransformers.unwrapNewResp())
                .subscribe(new BaseSubscriber<LoginSuccessInfoRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable t, String code, String message) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(LoginSuccessInfoRespBean data) {
                        mView.hideLoadingView();
                        String access_token = data.getAccess_token();
                        String authorization = data.getAuthorization();
                        // Same empty-token guard as the phone flow: no token means no save, no
                        // credential change and no navigation.
                        if (!TextUtils.isEmpty(access_token)) {
                            int is_vip = data.getIs_vip();
                            int is_vip_recharge = data.getIs_vip_recharge();
                            int is_recharge = data.getIs_recharge();
                            int perfect_info_status = data.getPerfect_info_status();
                            int gender = data.getGender();
                            int role_types = data.getUser_roles();
                            String yunxin_accid = data.getYunxin_accid();
                            String yunxin_token = data.getYunxin_token();
                            UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
                            // The phone number comes from the response's mobile field, since this
                            // flow has no number input.
                            userInfo.setPhoneNumber(data.getMobile());
                            userInfo.setAccessToken(access_token);
                            userInfo.setAuthorization(authorization);
                            userInfo.setIsVip(is_vip == 1);
                            userInfo.setIsVipRecharge(is_vip_recharge == 1);
                            userInfo.setIsRecharge(is_recharge == 1);
                            userInfo.setGoddess(role_types == 3);
                            userInfo.setPerfectInfoStatus(PerfectInfoStatus.getInstanceByType(perfect_info_status));
                            userInfo.setLoginGender(LoginGender.getInstanceByType(gender));
                            userInfo.setYunxinAccid(yunxin_accid);
                            userInfo.setYunxinToken(yunxin_token);
                            userInfo.setUserId(data.getUser_id());
                            UserManager.getInstance(mContext).saveUserInfo(userInfo);
                            ServiceManager.getInstance().setSigningKey(access_token);
                            ServiceManager.getInstance().setUserAgent(authorization);
                            LoginCache.refresh();
                            // Same screen choice as the phone flow: main screen when sex is
                            // already selected, otherwise sex selection.
                            if (PerfectInfoStatus.HaveSelectSex.getType() == perfect_info_status) {//已选择性别
                                LoginNavigator.openMain(mContext);
                            } else {
                                LoginNavigator.openSelectSex(mContext);
                            }
                        }
                    }
                });
    }

    /**
     * 一键登陆
     */
    @SuppressLint("CheckResult")
    public void loginOneKey() {
        // Reached from loginByToken's failure handler as well as from outside callers; it shows
        // its own loading view because the caller has already hidden its one.
        mView.showLoadingView();
        LoginApi.oneKeyLogin()
                .map(RespTransformers.unwrapNewResp())
                .subscribe(new BaseSubscriber<LoginSuccessInfoRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable t, String code, String message) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(LoginSuccessInfoRespBean data) {
                        mView.hideLoadingView();
                        String access_token = data.getAccess_token();
                        String authorization = data.getAuthorization();
                        // Runs the same profile copy, save, credential hand-off and cache refresh
                        // as loginByCode when the token is non-empty.
                        if (!TextUtils.isEmpty(access_token)) {
                            int is_vip = data.getIs_vip();
                            int is_vip_recharge = data.getIs_vip_recharge();
                            int is_recharge = data.getIs_recharge();
                            int perfect_info_status = data.getPerfect_info_status();
                            int gender = data.getGender();
                            int role_types = data.getUser_roles();
                            String yunxin_accid = data.getYunxin_accid();
                            String yunxin_token = data.getYunxin_token();
                            UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
                            userInfo.setPhoneNumber(data.getMobile());
                            userInfo.setAccessToken(access_token);
                            userInfo.setAuthorization(authorization);
                            userInfo.setIsVip(is_vip == 1);
                            userInfo.setIsVipRecharge(is_vip_recharge == 1);
                            userInfo.setIsRecharge(is_recharge == 1);
                            userInfo.setGoddess(role_types == 3);
                            userInfo.setPerfectInfoStatus(PerfectInfoStatus.getInstanceByType(perfect_info_status));
                            userInfo.setLoginGender(LoginGender.getInstanceByType(gender));
                            userInfo.setYunxinAccid(yunxin_accid);
                            userInfo.setYunxinToken(yunxin_token);
                            userInfo.setUserId(data.getUser_id());
                            UserManager.getInstance(mContext).saveUserInfo(userInfo);
                            ServiceManager.getInstance().setSigningKey(access_token);
                            ServiceManager.getInstance().setUserAgent(authorization);
                            LoginCache.refresh();
                            if (PerfectInfoStatus.HaveSelectSex.getType() == perfect_info_status) {//已选择性别
                                LoginNavigator.openMain(mContext);
                            } else {
                                LoginNavigator.openSelectSex(mContext);
                            }
                            // Writes last-login type 2, matching loginByToken, and only after a
                            // non-empty token.
                            LoginPrefs.setLastLoginType(mContext, 2);
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void loginByQqToken(String openid, String accessToken) {
        mView.showLoadingView();
        LoginApi.qqLogin(openid, accessToken)
                .map(RespTransformers.unwrapNewResp())
                .subscribe(new BaseSubscriber<LoginSuccessInfoRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable t, String code, String message) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(LoginSuccessInfoRespBean data) {
                        mView.hideLoadingView();
                        String access_token = data.getAccess_token();
                        String authorization = data.getAuthorization();
                        // Same guard and profile copy as the other success handlers; only the
                        // screen opened when sex is unset and the stored login type differ.
                        if (!TextUtils.isEmpty(access_token)) {
                            int is_vip = data.getIs_vip();
                            int is_vip_recharge = data.getIs_vip_recharge();
                            int is_recharge = data.getIs_recharge();
                            int perfect_info_status = data.getPerfect_info_status();
                            int gender = data.getGender();
                            int role_types = data.getUser_roles();
                            String yunxin_accid = data.getYunxin_accid();
                            String yunxin_token = data.getYunxin_token();
                            UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
                            userInfo.setPhoneNumber(data.getMobile());
                            userInfo.setAccessToken(access_token);
                            userInfo.setAuthorization(authorization);
                            userInfo.setIsVip(is_vip == 1);
                            userInfo.setIsVipRecharge(is_vip_recharge == 1);
                            userInfo.setIsRecharge(is_recharge == 1);
                            userInfo.setGoddess(role_types == 3);
                            userInfo.setPerfectInfoStatus(PerfectInfoStatus.getInstanceByType(perfect_info_status));
                            userInfo.setLoginGender(LoginGender.getInstanceByType(gender));
                            userInfo.setYunxinAccid(yunxin_accid);
                            userInfo.setYunxinToken(yunxin_token);
                            userInfo.setUserId(data.getUser_id());
                            UserManager.getInstance(mContext).saveUserInfo(userInfo);
                            ServiceManager.getInstance().setSigningKey(access_token);
                            ServiceManager.getInstance().setUserAgent(authorization);
                            LoginCache.refresh();
                            if (PerfectInfoStatus.HaveSelectSex.getType() == perfect_info_status) {//已选择性别
                                LoginNavigator.openMain(mContext);
                            } else {
                                // Unlike the other flows, an unselected sex opens the
                                // profile-completion screen, filled in with the nickname and
                                // avatar from the response.
                                LoginNavigator.openPerfectInfo(mContext, data.getNickname(), data.getAvatar());
                            }
                            // Records last-login type 4, a value written only by this QQ path.
                            LoginPrefs.setLastLoginType(mContext, 4);
                        }
                    }
                });
    }

    /**
     * Inner class, so its callbacks can reach mView, mContext and loginByQqToken of the presenter
     * that created it.
     */
    private class QqLoginListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            // The success toast is shown before the reply is parsed, so it appears even when
            // parsing fails below.
            mView.toastMessage(mContext.getString(R.string.login_auth_success));
            // Expects a JSONObject; any other response type throws ClassCastException, which the
            // catch below does not handle.
            JSONObject object = (JSONObject) response;
            try {
                // Both fields must be present, because JSONObject.getString throws JSONException
                // for a missing key; that exception is caught, its stack trace printed, and no
                // server login is tried.
                String openid = object.getString(ConfigStrings.getString(""));
                String accessToken = object.getString(ConfigStrings.getString(""));
                loginByQqToken(openid, accessToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError arg0) {
            // Authorization failures only show a toast; no request is made and no state changes.
            mView.toastMessage(mContext.getString(R.string.login_auth_fail));
        }

        @Override
        public void onCancel() {
            // A cancelled authorization only shows a toast, and qqListener stays in place for the
            // next attempt.
            mView.toastMessage(mContext.getString(R.string.login_auth_cancel));
        }
    }
}
