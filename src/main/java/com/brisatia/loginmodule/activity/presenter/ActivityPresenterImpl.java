/*
 * Drives the login screen's presenter through four sign-in routes: QQ, WeChat, a one-tap login,
 * and an account list fetched with a login token. Each route calls a LoginApi request, unwraps the
 * response with RespTransformers, and on a non-empty access token copies the returned fields into
 * the UserManager's UserInfo and saves it. The token and authorization are then handed to
 * ServiceManager, LoginModule is marked logged in, and the user is sent to the main screen or to a
 * profile-completion screen. The lifecycle callbacks carry the third-party steps: onPause builds
 * the WeChat and QQ SDK objects, onResume starts QQ authorization, and onDestroyView sends the
 * WeChat auth request. QQ results come back through onActivityResult to QqAuthListener, and WeChat
 * codes arrive as a WeChatLoginEvent on EventBus.
 */
package com.brisatia.loginmodule.activity.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import thirdparty.config.login.AppConfig;

import com.mmff.ffmm.R;
import com.cymenia.ConfigStrings;
import com.mivomex.base.AppContext;
import com.mivomex.base.mvp.BaseMvpPresenter;
import com.mivomex.base.rx.observer.BaseSubscriber;
import com.mivomex.base.rx.observer.RespTransformers;
import com.brisatia.loginmodule.LoginModule;
import com.brisatia.loginmodule.LoginNavigator;
import com.brisatia.loginmodule.activity.ActivityPresenter;
import com.brisatia.loginmodule.activity.ActivityView;
import com.brisatia.loginmodule.api.LoginApi;
import com.brisatia.loginmodule.bean.LoginAccountListRespBean;
import com.brisatia.loginmodule.bean.LoginSuccessInfoRespBean;
import com.brisatia.loginmodule.bean.LoginTokenRespBean;
import com.brisatia.loginmodule.util.LoginPrefs;
import com.eldania.network.ServiceManager;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.constant.LoginGender;
import com.zalvotix.usermanager.constant.PerfectInfoStatus;
import com.zalvotix.usermanager.event.WeChatLoginEvent;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.sollanor.tool.ToastUtils;

import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

/**
 * Holds mView and mContext from BaseMvpPresenter. mContext is cast to Activity for the QQ login,
 * so it must be an Activity.
 */
public class ActivityPresenterImpl extends BaseMvpPresenter<ActivityView> implements ActivityPresenter {

    /**
     * Both SDK handles stay null until onPause runs. onResume and onDestroyView dereference them,
     * so onPause must have run first.
     */
    private IWXAPI wxApi;
    private Tencent tencent;

    /**
     * Read once at class load through ConfigStrings. wxState and wxScope fill the WeChat SendAuth
     * request in onDestroyView, and qqScope is passed to tencent.login in onResume.
     */
    private static final String wxState = ConfigStrings.getString("");
    private static final String wxScope = ConfigStrings.getString("");
    private static final String qqScope = ConfigStrings.getString("");

    /**
     * Replaced with a new listener on each onResume. onActivityResult forwards QQ results to
     * whichever listener is current.
     */
    private QqAuthListener qqListener;

    static {
        ConfigStrings.getString("");
        ConfigStrings.getString("");
    }

    /**
     * Registers on the default EventBus so loginWeChatResult receives WeChatLoginEvent posts.
     * onDestroy must unregister, or the bus keeps this presenter reachable.
     */
    public ActivityPresenterImpl(Context context, ActivityView view) {
        super(context, view);
        EventBus.getDefault().register(this);
    }

    /**
     * 监听wx登录结果事件
     * @param event 事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginWeChatResult(WeChatLoginEvent event){
        // A null event and an event with a null or empty code are treated the same: a failure
        // toast and no network call. Only a non-empty code reaches loginByWeChat.
        if (event == null || TextUtils.isEmpty(event.code)){
            mView.toastMessage(mContext.getString(R.string.login_login_fail));
        } else {
            loginByWeChat(event.code);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters after the base teardown, pairing with the register call in the constructor.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Exchanges the QQ openid and access token for an app session. The subscriber only hides the
     * loader on error and shows no message.
     */
    @SuppressLint("CheckResult")
    private void loginByQq(String openid, final String accessToken){
        mView.showLoadingView();

        LoginApi.qqLogin(openid, accessToken)
                .map(RespTransformers.<LoginSuccessInfoRespBean>unwrapNewResp())
                .subscribe(new BaseSubscriber<LoginSuccessInfoRespBean>(mView) {
                    @Override
                    public void handleResult(LoginSuccessInfoRespBean loginSuccessInfoRespBean) {
                        mView.hideLoadingView();

                        String token = loginSuccessInfoRespBean.getAccess_token();
                        String authorization = loginSuccessInfoRespBean.getAuthorization();

                        // An empty or null token ends the flow silently after hiding the loader.
                        // Nothing is saved and no screen opens.
                        if (!TextUtils.isEmpty(token)){
                            int isVip = loginSuccessInfoRespBean.getIs_vip();
                            int isVipRecharge = loginSuccessInfoRespBean.getIs_vip_recharge();
                            int isRecharge = loginSuccessInfoRespBean.getIs_recharge();
                            int perfectInfoStatus = loginSuccessInfoRespBean.getPerfect_info_status();
                            int gender = loginSuccessInfoRespBean.getGender();
                            int userRoleType = loginSuccessInfoRespBean.getUser_roles();
                            String yunxinAccid = loginSuccessInfoRespBean.getYunxin_accid();
                            String yunxinToken = loginSuccessInfoRespBean.getYunxin_token();

                            // Updates and saves the existing UserInfo object from UserManager, so
                            // fields the response does not set keep their earlier values.
                            UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
                            userInfo.setPhoneNumber(loginSuccessInfoRespBean.getMobile());

                            userInfo.setAccessToken(token);
                            userInfo.setAuthorization(authorization);
                            userInfo.setPhoneNumber(loginSuccessInfoRespBean.getMobile());
                            // The server flags are ints mapped to booleans by exact match. For
                            // example, is_vip 1 gives true while 0 or 2 give false, and user_roles
                            // 3 alone sets goddess.
                            userInfo.setIsVip(isVip == 1);
                            userInfo.setIsVipRecharge(isVipRecharge == 1);
                            userInfo.setIsRecharge(isRecharge == 1);
                            userInfo.setGoddess(userRoleType == 3);
                            userInfo.setPerfectInfoStatus(PerfectInfoStatus.getInstanceByType(perfectInfoStatus));
                            userInfo.setLoginGender(LoginGender.getInstanceByType(gender));
                            userInfo.setYunxinAccid(yunxinAccid);
                            userInfo.setYunxinToken(yunxinToken);
                            userInfo.setUserId(loginSuccessInfoRespBean.getUser_id());

                            // Saves the user before configuring ServiceManager and marking the
                            // login. The screen opened next can then read a complete user.
                            UserManager.getInstance(mContext).saveUserInfo(userInfo);

                            ServiceManager.getInstance().setSigningKey(token);
                            ServiceManager.getInstance().setUserAgent(authorization);

                            LoginModule.markLoggedIn();

                            // A perfect_info_status equal to HaveSelectSex's type goes straight to
                            // main. Any other value opens the profile screen, prefilled with the
                            // nickname and avatar returned by QQ login.
                            if (PerfectInfoStatus.HaveSelectSex.getType() == perfectInfoStatus){
                                LoginNavigator.openMain(mContext);
                            } else {
                                LoginNavigator.openPerfectInfo(mContext, loginSuccessInfoRespBean.getNickname(), loginSuccessInfoRespBean.getAvatar());
                            }
                            // Records code 4 for this route. The other routes record 3 for WeChat
                            // and 2 for one-tap and account-list logins.
                            LoginPrefs.setLastLoginType(mContext, 4);
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg){
                        // Only the loader is cleared here. Any user-facing error comes from
                        // BaseSubscriber's own handling.
                        mView.hideLoadingView();
                    }
                });
    }

    /**
     * One-tap login with no user-supplied credentials. onBack calls it when the token and
     * account-list chain fails.
     */
    @SuppressLint("CheckResult")
    public void loginFallback(){
        mView.showLoadingView();
        LoginApi.oneTapLogin()
                .map(RespTransformers.<LoginSuccessInfoRespBean>unwrapNewResp())
                .subscribe(new BaseSubscriber<LoginSuccessInfoRespBean>(mView) {
                    @Override
                    public void handleResult(LoginSuccessInfoRespBean loginSuccessInfoRespBean) {
                        mView.hideLoadingView();

                        if (!TextUtils.isEmpty(loginSuccessInfoRespBean.getAccess_token())){
                            String token = loginSuccessInfoRespBean.getAccess_token();
                            String authorization = loginSuccessInfoRespBean.getAuthorization();
                            int isVip = loginSuccessInfoRespBean.getIs_vip();
                            int isVipRecharge = loginSuccessInfoRespBean.getIs_vip_recharge();
                            int isRecharge = loginSuccessInfoRespBean.getIs_recharge();
                            int perfectInfoStatus = loginSuccessInfoRespBean.getPerfect_info_status();
                            int gender = loginSuccessInfoRespBean.getGender();
                            int userRoleType = loginSuccessInfoRespBean.getUser_roles();
                            String yunxinAccid = loginSuccessInfoRespBean.getYunxin_accid();
                            String yunxinToken = loginSuccessInfoRespBean.getYunxin_token();

                            UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
                            userInfo.setPhoneNumber(loginSuccessInfoRespBean.getMobile());

                            userInfo.setAccessToken(token);
                            userInfo.setAuthorization(authorization);
                            userInfo.setPhoneNumber(loginSuccessInfoRespBean.getMobile());
                            userInfo.setIsVip(isVip == 1);
                            userInfo.setIsVipRecharge(isVipRecharge == 1);
                            userInfo.setIsRecharge(isRecharge == 1);
                            userInfo.setGoddess(userRoleType == 3);
                            userInfo.setPerfectInfoStatus(PerfectInfoStatus.getInstanceByType(perfectInfoStatus));
                            userInfo.setLoginGender(LoginGender.getInstanceByType(gender));
                            userInfo.setYunxinAccid(yunxinAccid);
                            userInfo.setYunxinToken(yunxinToken);
                            userInfo.setUserId(loginSuccessInfoRespBean.getUser_id());

                            UserManager.getInstance(mContext).saveUserInfo(userInfo);

                            ServiceManager.getInstance().setSigningKey(token);
                            ServiceManager.getInstance().setUserAgent(authorization);

                            LoginModule.markLoggedIn();

                            if (PerfectInfoStatus.HaveSelectSex.getType() == perfectInfoStatus) {
                                LoginNavigator.openMain(mContext);
                            } else {
                                // Unlike the QQ and WeChat routes, an incomplete profile here
                                // opens the sex-selection screen with no nickname or avatar.
                                LoginNavigator.openSelectSex(mContext);
                            }

                            // Recorded only on a non-empty token, like the other routes.
                            LoginPrefs.setLastLoginType(mContext, 2);
                        }

                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg){
                        mView.hideLoadingView();
                        // The log tag and message prefix both come from ConfigStrings, and the
                        // throwable's toString is appended to the message.
                        Log.e(ConfigStrings.getString(""), ConfigStrings.getString("") + e);
                    }

                });
    }

    /**
     * Starts QQ authorization from the Activity held in mContext. tencent must already exist from
     * onPause. The new listener receives the result once onActivityResult forwards it.
     */
    @Override
    public void onResume() {
        qqListener = new QqAuthListener();
        tencent.login((Activity) mContext, qqScope, qqListener);
    }

    @Override
    public void onPause() {
        // The loading calls depend on AppContext state. In debug mode the activity is finished,
        // with a loader shown first if privacy terms are not yet agreed.
        if (AppContext.getInstance().isInitialized()){
            mView.hideLoading();
        }
        if (AppContext.getInstance().isDebugMode()){
            if (!LoginPrefs.isPrivacyAgreed(mContext)){
                mView.showLoading();
            }
            mView.finishActivity();
        }

        // Runs even when finishActivity was called above, because finishing does not return from
        // this method. The SDK objects are therefore always rebuilt on each pause.
        String wxAppId = AppConfig.loginWechatAppId;
        String qqAppId = AppConfig.loginQqAppId;

        // Registers the WeChat app id with the SDK. This must happen before wxApi.sendReq in
        // onDestroyView can reach WeChat.
        wxApi = WXAPIFactory.createWXAPI(mContext, wxAppId, true);
        wxApi.registerApp(wxAppId);

        tencent = Tencent.createInstance(qqAppId, mContext);
    }

    @Override
    public void onDestroyView() {
        // Builds a WeChat authorization request. WeChat's reply is expected back as a
        // WeChatLoginEvent carrying the code that loginWeChatResult handles.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = wxScope;
        //用于保持请求和回调的状态，授权请求后原样带回给第三方。该参数可用于防止
        // 跨域攻击
        req.state = wxState;
        //向微信发送授权请求
        wxApi.sendReq(req);
    }

    /**
     * 使用微信授权码登录
     */
    @SuppressLint("CheckResult")
    public void loginByWeChat(String code){
        // Trades a WeChat authorization code for an app session. It is called from
        // loginWeChatResult on the main thread.
        mView.showLoadingView();
        LoginApi.wxLogin(code)
                .map(RespTransformers.<LoginSuccessInfoRespBean>unwrapNewResp())
                .subscribe(new BaseSubscriber<LoginSuccessInfoRespBean>(mView) {
                    @Override
                    public void handleResult(LoginSuccessInfoRespBean loginSuccessInfoRespBean) {
                        mView.hideLoadingView();
                        String token = loginSuccessInfoRespBean.getAccess_token();
                        String authorization = loginSuccessInfoRespBean.getAuthorization();
                        if (!TextUtils.isEmpty(token)){
                            int isVip = loginSuccessInfoRespBean.getIs_vip();
                            int isVipRecharge = loginSuccessInfoRespBean.getIs_vip_recharge();
                            int isRecharge = loginSuccessInfoRespBean.getIs_recharge();
                            int perfectInfoStatus = loginSuccessInfoRespBean.getPerfect_info_status();
                            int gender = loginSuccessInfoRespBean.getGender();
                            int userRoleType = loginSuccessInfoRespBean.getUser_roles();
                            String yunxinAccid = loginSuccessInfoRespBean.getYunxin_accid();
                            String yunxinToken = loginSuccessInfoRespBean.getYunxin_token();

                            UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
                            userInfo.setPhoneNumber(loginSuccessInfoRespBean.getMobile());

                            userInfo.setAccessToken(token);
                            userInfo.setAuthorization(authorization);
                            userInfo.setPhoneNumber(loginSuccessInfoRespBean.getMobile());
                            userInfo.setIsVip(isVip == 1);
                            userInfo.setIsVipRecharge(isVipRecharge == 1);
                            userInfo.setIsRecharge(isRecharge == 1);
                            userInfo.setGoddess(userRoleType == 3);
                            userInfo.setPerfectInfoStatus(PerfectInfoStatus.getInstanceByType(perfectInfoStatus));
                            userInfo.setLoginGender(LoginGender.getInstanceByType(gender));
                            userInfo.setYunxinAccid(yunxinAccid);
                            userInfo.setYunxinToken(yunxinToken);
                            userInfo.setUserId(loginSuccessInfoRespBean.getUser_id());

                            UserManager.getInstance(mContext).saveUserInfo(userInfo);

                            ServiceManager.getInstance().setSigningKey(token);
                            ServiceManager.getInstance().setUserAgent(authorization);

                            LoginModule.markLoggedIn();

                            if (PerfectInfoStatus.HaveSelectSex.getType() == perfectInfoStatus){
                                LoginNavigator.openMain(mContext);
                            } else {
                                LoginNavigator.openPerfectInfo(mContext, loginSuccessInfoRespBean.getNickname(), loginSuccessInfoRespBean.getAvatar());
                            }

                            // Code 3 marks WeChat as the last login route.
                            LoginPrefs.setLastLoginType(mContext, 3);
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.hideLoadingView();
                        // Unlike the QQ and one-tap routes, a WeChat failure shows a toast
                        // directly from this handler.
                        ToastUtils.show(mContext, mContext.getString(R.string.login_wx_login_fail));
                    }
                });
    }

    /**
     * Runs two requests in sequence inside one Flowable chain. A failure in either request, or in
     * unwrapping either response, lands in handleException.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onBack() {
        mView.showLoadingView();

        // 先获取登录令牌，再用令牌查询其下的账号列表
        LoginApi.getLoginToken()
                .map(RespTransformers.<LoginTokenRespBean>unwrapNewResp())
                .flatMap(new Function<LoginTokenRespBean, Publisher<BaseNewRespBean<LoginAccountListRespBean>>>() {
                    @Override
                    public Publisher<BaseNewRespBean<LoginAccountListRespBean>> apply(LoginTokenRespBean loginTokenRespBean) throws Exception {
                        // The server_token from the first response is the only input to the
                        // account-list request. flatMap makes the second call wait for the first.
                        return LoginApi.getAccountList(loginTokenRespBean.getServer_token());
                    }
                })
                .map(RespTransformers.<LoginAccountListRespBean>unwrapNewResp())
                .subscribe(new BaseSubscriber<LoginAccountListRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(LoginAccountListRespBean loginAccountListRespBean) {
                        // Set before branching, so the single-account path through
                        // loginWithAccount is also recorded as code 2. loginWithAccount does not
                        // set a code itself.
                        LoginPrefs.setLastLoginType(mContext, 2);

                        // Only a total of exactly 1 logs in directly, using the first entry's
                        // token and uid. A total of 0 or of 2 or more opens the account-list
                        // screen with the whole list.
                        if (loginAccountListRespBean.getTotal() == 1) {
                            loginWithAccount(loginAccountListRespBean.getUserList().get(0).getToken(),
                                    loginAccountListRespBean.getUserList().get(0).getUid());
                        } else {
                            LoginNavigator.openAccountList(mContext, loginAccountListRespBean.getUserList());
                        }
                        // Reached after either branch.
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.hideLoadingView();
                        // Any error in the token or account-list chain falls back to one-tap login
                        // after the loader is hidden.
                        loginFallback();
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }
                });
    }

    /**
     * Only QQ results are routed here. Other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ登录的请求码
        if (requestCode == 11101) {
            // Hands the activity result to the SDK, which calls back into qqListener as set in
            // onResume.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    /**
     * Logs in with one account's token and uid, either from onBack's single-account case or from
     * outside this class. An empty returned token leaves the user on the current screen.
     */
    @SuppressLint("CheckResult")
    public void loginWithAccount(String userToken, String uid){
        mView.showLoadingView();
        LoginApi.accountLogin(userToken, uid)
                .map(RespTransformers.<LoginSuccessInfoRespBean>unwrapNewResp())
                .subscribe(new BaseSubscriber<LoginSuccessInfoRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(LoginSuccessInfoRespBean loginSuccessInfoRespBean) {
                        mView.hideLoadingView();

                        String token = loginSuccessInfoRespBean.getAccess_token();
                        String authorization = loginSuccessInfoRespBean.getAuthorization();
                        // Same mapping as the other routes, except the phone number is set once
                        // and no last-login code is written here.
                        if (!TextUtils.isEmpty(token)){
                            int isVip = loginSuccessInfoRespBean.getIs_vip();
                            int isVipRecharge = loginSuccessInfoRespBean.getIs_vip_recharge();
                            int isRecharge = loginSuccessInfoRespBean.getIs_recharge();
                            int perfectInfoStatus = loginSuccessInfoRespBean.getPerfect_info_status();
                            int gender = loginSuccessInfoRespBean.getGender();
                            int userRoleType = loginSuccessInfoRespBean.getUser_roles();
                            String yunxinAccid = loginSuccessInfoRespBean.getYunxin_accid();
                            String yunxinToken = loginSuccessInfoRespBean.getYunxin_token();

                            UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
                            userInfo.setPhoneNumber(loginSuccessInfoRespBean.getMobile());

                            userInfo.setAccessToken(token);
                            userInfo.setAuthorization(authorization);
                            userInfo.setIsVip(isVip == 1);
                            userInfo.setIsVipRecharge(isVipRecharge == 1);
                            userInfo.setIsRecharge(isRecharge == 1);
                            userInfo.setGoddess(userRoleType == 3);
                            userInfo.setPerfectInfoStatus(PerfectInfoStatus.getInstanceByType(perfectInfoStatus));
                            userInfo.setLoginGender(LoginGender.getInstanceByType(gender));
                            userInfo.setYunxinAccid(yunxinAccid);
                            userInfo.setYunxinToken(yunxinToken);
                            userInfo.setUserId(loginSuccessInfoRespBean.getUser_id());

                            UserManager.getInstance(mContext).saveUserInfo(userInfo);

                            ServiceManager.getInstance().setSigningKey(token);
                            ServiceManager.getInstance().setUserAgent(authorization);

                            LoginModule.markLoggedIn();

                            if (PerfectInfoStatus.HaveSelectSex.getType() == perfectInfoStatus){
                                LoginNavigator.openMain(mContext);
                            } else {
                                LoginNavigator.openSelectSex(mContext);
                            }

                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.hideLoadingView();
                    }
                });
    }

    /**
     * QQ授权监听器
     */
    private class QqAuthListener implements IUiListener {

        /**
         * Shows a cancellation toast. No request is made.
         */
        @Override
        public void onCancel() {
            mView.toastMessage(mContext.getString(R.string.login_auth_cancel));
        }

        @Override
        public void onComplete(Object object) {
            // The success toast is shown before the response is parsed. A missing key therefore
            // still shows success but never calls loginByQq.
            mView.toastMessage(mContext.getString(R.string.login_auth_success));
            // The SDK delivers the auth result as an Object. The cast assumes a JSONObject, and
            // the two fields are read with keys from ConfigStrings.
            JSONObject response = (JSONObject) object;
            try {
                String openId = response.getString(ConfigStrings.getString(""));
                String accessToken = response.getString(ConfigStrings.getString(""));
                loginByQq(openId, accessToken);
            } catch (JSONException e1) {
                // A JSONException only prints the stack trace. No loader was shown yet, so nothing
                // needs hiding.
                e1.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            // Reports the failure with a toast. The UiError details are not used.
            mView.toastMessage(mContext.getString(R.string.login_auth_fail));
        }
    }
}
