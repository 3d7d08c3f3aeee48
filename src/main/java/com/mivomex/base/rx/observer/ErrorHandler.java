/*
 * Sends a stream error to a ResultHandler. EmptyDataException turns into a handleResult(null)
 * call, and SilentException is dropped. An ApiException whose code matches the configured kick-out
 * code logs the user out and returns immediately. Every other error may be shown as a toast and is
 * then passed to handleException. A CommException also triggers a background fetch of server
 * domains.
 */
package com.mivomex.base.rx.observer;

import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.mivomex.base.AppContext;
import com.mivomex.base.BaseApi;
import com.mivomex.base.bean.DomainBean;
import com.mivomex.base.mvp.ActivityTracker;
import com.eldania.network.ServiceManager;
import com.eldania.network.exception.ApiException;
import com.eldania.network.exception.CommException;
import com.cyledex.router.Router;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.event.LoginOutEvent;
import com.sollanor.tool.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 错误返回处理
 */

class ErrorHandler {

    /**
     * 处理错误返回
     */
    static void handle(ResultHandler subscriber, Throwable e) {
        if (subscriber == null) {
            return;
        }

        if (e instanceof EmptyDataException) {
            // An empty response counts as a successful result with no data, so handleException is
            // not called.
            subscriber.handleResult(null);
            return;
        }

        if (e instanceof SilentException) {
            return;
        }

        String code;
        String msg;

        if (e instanceof ApiException) {
            code = ((ApiException) e).getCode();
            // This branch returns before any toast or handleException call, so the caller gets no
            // callback for a forced logout.
            if (ConfigStrings.getString("")
                    .equals(code)) {//踢出登录
                EventBus.getDefault().post(new LoginOutEvent());
                UserManager.getInstance(AppContext.getInstance().getContext()).clear();
                // The network identity settings are cleared before all activities are finished and
                // the router navigates away.
                ServiceManager.getInstance().setKeyStoreName("");
                ServiceManager.getInstance().setSigningKey("");
                ServiceManager.getInstance().setUserAgent("");
                ActivityTracker.finishAll();
                Router.getInstance().build(ConfigStrings.getString("")).navigation();
                return;
            }
            msg = e.getMessage();
        } else {
            msg = ConfigStrings.getString("");
            // Any error that is not an ApiException has no code, so it takes the
            // communication-error toast branch below.
            code = null;
        }

        //给提示
        if (TextUtils.isEmpty(code)) {
            if (subscriber.isToastCommError() && subscriber.getView() != null) {
                subscriber.getView().toastMessage(msg);
            }
        } else if (subscriber.isToastBusinessError() && subscriber.getView() != null) {
            subscriber.getView().toastMessage(msg);
        }

        if (e instanceof CommException) {
            BaseApi.getDomains()
                    .map(RespTransformers.unwrapNewResp())
                    .subscribe(new BaseObserver<DomainBean>(null) {
                        @Override
                        public void handleResult(DomainBean t) {
                            LogUtils.logInfo(t.getApi_url());
                            // Both URLs must be non-empty. Otherwise neither the stored API server
                            // nor the ServiceManager settings are changed.
                            if (!TextUtils.isEmpty(t.getApi_url()) && !TextUtils.isEmpty(t.getStatistics_url())) {
                                serveroverride.data.prefs.ServerOverrideStore.setNewApiServer(AppContext.getInstance().getContext(), t.getApi_url());
                                ServiceManager.getInstance().updateSettings(t.getApi_url(), t.getStatistics_url());
                            }
                        }

                        @Override
                        public void handleException(Throwable e, String code, String msg) {
                            LogUtils.logInfo(code + msg);
                        }

                        @Override
                        public boolean isToastCommError() {
                            // Both flags are false, so a failure of this domain refresh never
                            // shows a toast.
                            return false;
                        }

                        @Override
                        public boolean isToastBusinessError() {
                            return false;
                        }
                    });
        }

        // Every error that reaches this point is passed on, with code and msg as chosen above.
        subscriber.handleException(e, code, msg);
    }
}
