/*
 * Entry screen for turning on young mode. Tapping its button asks the server for the current
 * young-mode password, with a loading view shown. It then opens the password screen in mode 3 if
 * the request succeeds, or in mode 1 if it fails for any reason. Mode 3 asks for the existing
 * password and mode 1 starts setting a new one.
 */
package com.seltera.userinfo.business.youngpeople.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.sollanor.tool.LogUtils;
import com.seltera.userinfo.Navigator;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.GetYoungPasswordRespBean;

public class OpenYoungPeopleActivity extends YRBaseActivity implements View.OnClickListener {

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; all work happens in this activity.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_open_youngpeople;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        findViewById(R.id.goto_youngpeople_password).setOnClickListener(this);
    }

    @SuppressLint("CheckResult")
    public void requestYoungPassword() {
        // The loading view is hidden in both the result and the exception callback, so it cannot
        // stay on screen after either outcome.
        showLoadingView();
        UserInfoApi.getYoungPassword()
                .map(RespTransformers.unwrapNewResp())
                .subscribeWith(new BaseObserver<GetYoungPasswordRespBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(GetYoungPasswordRespBean bean) {
                        OpenYoungPeopleActivity.this.hideLoadingView();
                        // A successful fetch means a password exists, so mode 3 opens, where the
                        // user enters it for verification.
                        Navigator.openYoungPeoplePassword(OpenYoungPeopleActivity.this.mContext, 3, "");
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        OpenYoungPeopleActivity.this.hideLoadingView();
                        // Every failure, network errors included, routes to mode 1, where the user
                        // types a new password and then confirms it.
                        Navigator.openYoungPeoplePassword(OpenYoungPeopleActivity.this.mContext, 1, "");
                        LogUtils.logInfo(throwable.getMessage());
                    }

                    // Error toasts are turned off because each failure already navigates to the
                    // password screen.
                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goto_youngpeople_password) {
            requestYoungPassword();
        }
    }

}
