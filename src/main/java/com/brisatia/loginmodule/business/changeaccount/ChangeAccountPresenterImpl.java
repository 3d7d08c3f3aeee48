/*
 * Loads the switchable accounts for the page and performs the switch to a chosen account.
 * fetchAccountList unwraps the response and passes its user list to the view. switchAccount shows
 * loading and calls the switch API. When the result has an access token, it tears down the current
 * session, writes the returned account into UserInfo and ServiceManager, notifies LoginModule and
 * opens the next page.
 */
package com.brisatia.loginmodule.business.changeaccount;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.mivomex.base.rx.observer.BaseSubscriber;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.ActivityTracker;
import com.mivomex.base.mvp.BasePresenter2;
import com.brisatia.loginmodule.LoginModule;
import com.brisatia.loginmodule.LoginNavigator;
import com.brisatia.loginmodule.api.LoginApi;
import com.brisatia.loginmodule.bean.LoginAccountListRespBean;
import com.brisatia.loginmodule.bean.LoginSuccessInfoRespBean;
import com.eldania.network.ServiceManager;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.constant.LoginGender;
import com.zalvotix.usermanager.constant.PerfectInfoStatus;
import com.zalvotix.usermanager.event.LoginOutEvent;
import com.zalvotix.usermanager.model.UserInfo;

import org.greenrobot.eventbus.EventBus;

public class ChangeAccountPresenterImpl extends BasePresenter2<ChangeAccountView> implements ChangeAccountPresenter {
    public ChangeAccountPresenterImpl(Context context, ChangeAccountView view) {
        super(context, view);
    }


    /**
     * The Disposable returned by subscribe is not kept, which lint would flag;
     * mCompositeDisposable is handed to the subscriber instead.
     */
    @SuppressLint("CheckResult")
    @Override
    public void switchAccount(String accessToken, String uid) {
        mView.showLoadingView();
        LoginApi.switchAccount(accessToken, uid)
                .map(RespTransformers.unwrapNewResp())
                .subscribe(new BaseSubscriber<LoginSuccessInfoRespBean>(mView,mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        // On failure only the loading view is hidden, and the page and the old
                        // session stay as they are.
                        ChangeAccountPresenterImpl.this.mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(LoginSuccessInfoRespBean result) {
                        ChangeAccountPresenterImpl.this.mView.hideLoadingView();
                        String accessToken = result.getAccess_token();
                        String authorization = result.getAuthorization();
                        // Without an access token the result is ignored, so the old session and
                        // the page both remain.
                        if (!TextUtils.isEmpty(accessToken)) {
                            // The old session is torn down first: the stored user is cleared,
                            // logout is broadcast, network credentials are blanked and every
                            // tracked activity is finished. The new account's values are written
                            // only after this sequence.
                            UserManager.getInstance(ChangeAccountPresenterImpl.this.mContext).clear();
                            EventBus.getDefault().post(new LoginOutEvent());
                            ServiceManager.getInstance().setKeyStoreName("");
                            ServiceManager.getInstance().setSigningKey("");
                            ServiceManager.getInstance().setUserAgent("");
                            ActivityTracker.finishAll();
                            int is_vip = result.getIs_vip();
                            int is_vip_recharge = result.getIs_vip_recharge();
                            int is_recharge = result.getIs_recharge();
                            int perfectInfoStatus = result.getPerfect_info_status();
                            int gender = result.getGender();
                            int user_roles = result.getUser_roles();
                            String yunXinAccId = result.getYunxin_accid();
                            String yunXinToken = result.getYunxin_token();

                            UserInfo userInfo = UserManager.getInstance(ChangeAccountPresenterImpl.this.mContext).getUserInfo();
                            userInfo.setPhoneNumber(result.getMobile());
                            userInfo.setAccessToken(accessToken);
                            userInfo.setAuthorization(authorization);
                            // Each flag is true only when its number is exactly 1, so 0, 2 or any
                            // other value gives false.
                            userInfo.setIsVip(is_vip == 1);
                            userInfo.setIsVipRecharge(is_vip_recharge == 1);
                            userInfo.setIsRecharge(is_recharge == 1);
                            userInfo.setGoddess(user_roles == 3); // 3：大神  其他值：非大神
                            // Raw numbers are mapped through getInstanceByType, and the same
                            // perfectInfoStatus number decides navigation below.
                            userInfo.setPerfectInfoStatus(PerfectInfoStatus.getInstanceByType(perfectInfoStatus));
                            userInfo.setLoginGender(LoginGender.getInstanceByType(gender));
                            userInfo.setYunxinAccid(yunXinAccId);
                            userInfo.setYunxinToken(yunXinToken);
                            userInfo.setUserId(result.getUser_id());
                            UserManager.getInstance(ChangeAccountPresenterImpl.this.mContext).saveUserInfo(userInfo);
                            // Installs the new access token as the signing key and the
                            // authorization as the user agent, replacing the blank values set
                            // above.
                            ServiceManager.getInstance().setSigningKey(accessToken);
                            ServiceManager.getInstance().setUserAgent(authorization);
                            LoginModule.onLoginSuccess();
                            // Any other status, including an unknown number, leads to the
                            // sex-selection page.
                            if (PerfectInfoStatus.HaveSelectSex.getType() == perfectInfoStatus) { // 已选
                                LoginNavigator.openMain(ChangeAccountPresenterImpl.this.mContext);
                            } else {
                                LoginNavigator.openSelectSex(ChangeAccountPresenterImpl.this.mContext);
                            }
                            // The page is closed last, after the next page has been started.
                            ChangeAccountPresenterImpl.this.mView.closeCurrPage();
                        }
                    }
                });

    }

    @Override
    public void fetchAccountList(int lastUserId) {
        // The argument goes straight to the API; the page supplies the last login type read from
        // LoginPrefs.
        LoginApi.fetchAccountList(lastUserId)
                .map(RespTransformers.unwrapNewResp())
                .subscribe(new BaseSubscriber<LoginAccountListRespBean>(mView,mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        // No showLoadingView call comes before this request, yet both paths still
                        // call hideLoadingView.
                        ChangeAccountPresenterImpl.this.mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(LoginAccountListRespBean result) {
                        ChangeAccountPresenterImpl.this.mView.hideLoadingView();
                        // The list may be null; the page keeps it as it is, and its switch button
                        // checks for null before indexing.
                        ChangeAccountPresenterImpl.this.mView.showAccountList(result.getUserList());
                    }
                });
    }
}
