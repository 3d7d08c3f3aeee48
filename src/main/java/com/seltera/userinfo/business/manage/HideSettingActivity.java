/*
 * Drives one on/off switch whose state is stored on the server through UserInfoApi.storeSetting.
 * The ImageView's selected flag stands for the current state. A tap requests the opposite state,
 * and the flag is flipped only after the reply unwraps successfully. On failure the loading view
 * is hidden and the switch keeps its old state.
 */
package com.seltera.userinfo.business.manage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.valmedor.uikit.TopBarView;
import com.zalvotix.usermanager.model.BaseNewRespBean;

/** Privilege: hide my visits (a VIP setting), switched on or off through /v1/user/setting. */
public class HideSettingActivity extends YRBaseActivity<BasePresenter> {
    private ImageView hideSwitch;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_hide_setting;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        ((TopBarView) findViewById(R.id.top_bar_view)).setTitle("Privilege");
        hideSwitch = findViewById(R.id.switch_hide);
        hideSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch is not toggled here; change sets it only when the server reply
                // succeeds.
                change(!hideSwitch.isSelected());
            }
        });
    }

    /**
     * hide is final so the observer callbacks can read it. true is sent as "1" and false as "0".
     */
    private void change(final boolean hide) {
        showLoadingView();
        UserInfoApi.storeSetting(hide ? "1" : "0").map(RespTransformers.unwrapCodeResp())
                .subscribe(new BaseObserver<BaseNewRespBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseNewRespBean resp) {
                        hideLoadingView();
                        hideSwitch.setSelected(hide);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        hideLoadingView();
                    }
                });
    }
}
