/*
 * Presenter for the settings screen: it logs the user out, checks for an app update, loads user
 * data and switches a contact setting, and reports each result back through SettingView. It
 * registers with the default EventBus when constructed and unregisters in onDestroy. While
 * registered, a RefreshSettingDataEvent only raises a flag, and the next onResume turns that flag
 * into a single user-data reload. Network calls pass through RespTransformers and a BaseObserver
 * that is handed the view and the presenter's composite disposable.
 */
package com.seltera.userinfo.business.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.cymenia.ConfigStrings;
import com.mivomex.base.BaseApi;
import com.mivomex.base.bean.UpdateAppInfoRespBean;
import com.mivomex.base.mvp.ActivityTracker;
import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.eldania.network.ServiceManager;
import com.cyledex.router.Router;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.event.LoginOutEvent;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.seltera.userinfo.Navigator;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.UserDataBean;
import com.seltera.userinfo.event.RefreshSettingDataEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置页面
 */
public class SettingPresenter2 extends BasePresenter2<SettingView> implements SettingPresenter {

    /**
     * Set by refreshSettingDataEvent and cleared by onResume, so several refresh events between
     * two resumes still cause only one reload.
     */
    private boolean needRefresh = false;

    public SettingPresenter2(Context context, SettingView view) {
        super(context, view);
        // Registered here and unregistered in onDestroy, so events keep arriving until the
        // presenter is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void logout() {
        // The stored user info is cleared before LoginOutEvent is posted.
        UserManager.getInstance(mContext).clearUserInfo();
        EventBus.getDefault().post(new LoginOutEvent());
        // The service manager's key store name, signing key and user agent are reset to empty
        // strings as part of logout.
        ServiceManager.getInstance().setKeyStoreName("");
        ServiceManager.getInstance().setSigningKey("");
        ServiceManager.getInstance().setUserAgent("");

        // Tracked activities are finished first, then the route starts with NEW_TASK and
        // CLEAR_TASK, so its target becomes the root of a fresh task; NEW_TASK also lets mContext
        // start it when mContext is not an activity.
        ActivityTracker.finishAll();
        Router.getInstance().build(ConfigStrings.decode(""))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(mContext);
    }

    @Override
    @SuppressLint("CheckResult")
    public void checkVersion() {
        // Shown here and hidden in both handleException and handleResult, so the loading view is
        // dismissed on either outcome.
        mView.showLoadingView();
        BaseApi.getAppUpdateInfo()
                .compose(RespTransformers.unwrapNewResp())
                .subscribeWith(new BaseObserver<UpdateAppInfoRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String errorCode, String errorMessage) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(UpdateAppInfoRespBean updateAppInfoRespBean) {
                        mView.hideLoadingView();
                        // A null body shows a toast and stops before isHaveNewVersion is read.
                        if (updateAppInfoRespBean == null) {
                            mView.toastMessage(ConfigStrings.decode(""));
                            return;
                        }
                        // Only a response reporting a newer version routes to the update screen;
                        // otherwise the user just gets a toast.
                        if (updateAppInfoRespBean.isHaveNewVersion()) {
                            //调用路由
                            Navigator.routeWithAppUpdate(mContext, updateAppInfoRespBean);
                        } else {
                            mView.toastMessage(ConfigStrings.decode(""));
                        }
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void loadUserData() {
        // No loading view is shown for this request, errors are ignored, and a null body leaves
        // the data already on screen unchanged.
        UserInfoApi.getUserData()
                .compose(RespTransformers.unwrapNewResp())
                .subscribeWith(new BaseObserver<UserDataBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(UserDataBean userDataBean) {
                        if (userDataBean == null) {
                            return;
                        }

                        mView.showUserData(userDataBean);
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String errorMessage) {
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        // The flag is cleared before the request starts, so a refresh event that arrives during
        // the load sets it again for the next resume.
        if (needRefresh) {
            needRefresh = false;
            loadUserData();
        }
    }

    /**
     * Delivered on the main thread, so the write to needRefresh here and the read in onResume
     * happen on the same thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSettingDataEvent(RefreshSettingDataEvent event) {
        needRefresh = true;
    }

    @Override
    public void changeContactStatus(final boolean isSwitch) {
        mView.showLoadingView();
        // true is sent as 1 and false as 2; this response is unwrapped with unwrapCodeResp rather
        // than unwrapNewResp.
        UserInfoApi.changeSettingValue(isSwitch ? 1 : 2)
                .compose(RespTransformers.unwrapCodeResp())
                .subscribeWith(new BaseObserver<BaseNewRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String errorCode, String errorMessage) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(BaseNewRespBean baseNewRespBean) {
                        mView.hideLoadingView();
                        // The view learns the new state only after the server accepts it; on
                        // failure it only hides the loading view and keeps what it showed.
                        mView.onContactStatusChanged(isSwitch);
                    }
                });
    }
}
