/*
 * Runs a live auth screen that depends on two earlier steps: base real-name auth and a join step.
 * Each onStart reloads data in sequence. First the base auth info is fetched, stored in authInfo
 * and painted onto the two step rows and the commit button. Then the live auth info is fetched,
 * which sets the bottom panel, the button text or a dialog. Clicks are ignored until authInfo is
 * set. Commit sends the live auth request only when real-name status is 1 and join status is
 * positive, and the screen closes after the result dialog is dismissed.
 */
package com.seltera.userinfo.business.authentication;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.seltera.userinfo.Navigator;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.GetAuthLiveInfoRespBean;
import com.seltera.userinfo.bean.GetAuthenInfoRespBean;
import com.seltera.userinfo.business.authentication.dialog.AuthResultDialog;
import com.seltera.userinfo.business.authentication.dialog.AuthSubmitDialog;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;

/**
 * 活体认证
 */
public class AuthLiveActivity extends YRBaseActivity implements View.OnClickListener {
    private ImageView baseOkIcon;
    private ImageView typeOkIcon;
    private TextView baseAuthText;
    private TextView typeAuthText;
    private TextView commitButton;
    private RelativeLayout bottomLayout;
    private TextView authenTitle;
    private TextView authenContent;

    /**
     * Tracks the chained request in flight, so a later onStart can cancel it before starting a new
     * one.
     */
    private Disposable requestDisposable;

    private void bindViews() {
        findViewById(R.id.ll_base_auth).setOnClickListener(this);
        findViewById(R.id.ll_type_rz).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        baseOkIcon = (ImageView) findViewById(R.id.iv_base_ok);
        typeOkIcon = (ImageView) findViewById(R.id.iv_type_ok);
        baseAuthText = (TextView) findViewById(R.id.tv_base_authentication);
        typeAuthText = (TextView) findViewById(R.id.tv_type_rz);
        commitButton = (TextView) findViewById(R.id.tv_commit);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        authenTitle = (TextView) findViewById(R.id.tv_authen_title);
        authenContent = (TextView) findViewById(R.id.tv_authen_content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_auth_live;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        bindViews();
    }

    @Override
    public void onClick(View v) {
        // the auth info has not been loaded yet (or loading failed)
        if (authInfo == null) {
            return;
        }
        final int i = v.getId();
        if (R.id.ll_base_auth == i) {
            // Only statuses 2 and 4 open the ID screen; any other status makes this row do
            // nothing.
            if (authInfo.getRealname_status() == 2
                    || authInfo.getRealname_status() == 4) {
                startActivity(new Intent(this, BaseSettingIDActivity.class));
            }
        } else if (R.id.ll_type_rz == i) {
            // A negative join status opens the join details screen; zero or a positive value does
            // nothing.
            if (authInfo.getJoin_status() < 0) {
                Navigator.openAccountUnRegDetail(mContext);
            }
        } else if (R.id.tv_commit == i) {
            // This is the same condition that gives the commit button its success style in
            // applyAuthenInfo, so the button acts only when it looks enabled.
            if (authInfo.getRealname_status() == 1
                    && authInfo.getJoin_status() > 0) {
                UserInfoApi.applyGoddessLiveAuth().map(RespTransformers.unwrapNewResp())
                        .subscribe(new BaseObserver<Void>(this, mCompositeDisposable ) {
                            public void handleException(Throwable throwable, String status, String message) {
                                hideLoadingView();
                            }

                            public void handleResult(Void object) {
                                hideLoadingView();
                                Dialog dialog = new AuthResultDialog(mContext, ConfigStrings.getString(""), ConfigStrings.getString(""));
                                // The screen finishes only when the result dialog is dismissed, so
                                // the user sees the result first.
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();
                                    }
                                });
                                dialog.show();
                            }
                        });
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading in onStart, not only at creation, refreshes the statuses when the user returns
        // from the ID or join screens opened by the rows.
        requestData();
    }

    public void requestData() {
        showLoadingView();
        BaseObserver<GetAuthLiveInfoRespBean> dataObserver = new BaseObserver<GetAuthLiveInfoRespBean>(this, mCompositeDisposable ) {
            public void handleException(Throwable throwable, String status, String message) {
                hideLoadingView();

                // An empty status always toasts the message. The one configured status is silent.
                // Any other status toasts the message.
                if (TextUtils.isEmpty(status)) {
                    toastMessage(message);
                    return;
                }
                if (status.equals(ConfigStrings.getString(""))) {
                    return;
                }
                toastMessage(message);
            }

            public void handleResult(GetAuthLiveInfoRespBean data) {
                hideLoadingView();
                applyLiveInfo(data);
            }

            // Both built-in error toasts are turned off, so handleException alone decides what is
            // shown.
            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }
        };

        fetchLiveInfo(dataObserver);
    }

    private void fetchLiveInfo(BaseObserver<GetAuthLiveInfoRespBean> liveInfoBaseObserver) {
        // Disposing the earlier chain stops two requests from painting the views at once when
        // onStart runs again before the first one finishes.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }

        // load the base auth info first, then the live auth info
        UserInfoApi.getAuthenInfo().map(RespTransformers.unwrapNewResp())
                .flatMap(new Function<GetAuthenInfoRespBean, Observable<BaseNewRespBean<GetAuthLiveInfoRespBean>>>() {
                    @Override
                    public Observable<BaseNewRespBean<GetAuthLiveInfoRespBean>> apply(@NotNull GetAuthenInfoRespBean authenInfo) {
                        // authInfo is set inside the chain, before the second request is made.
                        // Clicks therefore work even if the live info request fails later.
                        authInfo = authenInfo;
                        applyAuthenInfo(authInfo);
                        return UserInfoApi.getGoddessLiveAuthInfo();
                    }
                })
                .map(RespTransformers.unwrapNewResp())
                .subscribe(liveInfoBaseObserver);
        // The observer itself is kept as the handle, so the next call can dispose it.
        requestDisposable = (Disposable) liveInfoBaseObserver;
    }

    private void applyLiveInfo(GetAuthLiveInfoRespBean data) {
        int status = data.getGoddess_status();
        // Status 1 hides the bottom bar and fills the title and content. Status 3, and any
        // unlisted value, only changes the button text. Status 4 shows a submit dialog. Every case
        // returns, so none falls through.
        switch (status) {
            case 1:
                bottomLayout.setVisibility(View.GONE);
                authenTitle.setText(ConfigStrings.getString(""));
                authenContent.setText(ConfigStrings.getString(""));
                return;
            case 3:
                commitButton.setText(ConfigStrings.getString(""));
                return;
            case 4:
                Dialog dialog = new AuthSubmitDialog(mContext, ConfigStrings.getString(""), ConfigStrings.getString(""));
                dialog.show();
                return;
            default:
                commitButton.setText(ConfigStrings.getString(""));
                return;
        }
    }

    /**
     * Stays null until the first base-info response arrives; onClick relies on that to ignore
     * taps.
     */
    private GetAuthenInfoRespBean authInfo;

    public void applyAuthenInfo(GetAuthenInfoRespBean data) {

        int realnameStatus = data.getRealname_status();
        switch (realnameStatus) {
            // Status 1 swaps the label for the check icon. Statuses 3 and 4, and any other value,
            // each set their own label text.
            case 1:
                baseOkIcon.setVisibility(View.VISIBLE);
                baseAuthText.setVisibility(View.INVISIBLE);
                break;
            case 3:
                baseAuthText.setText(ConfigStrings.getString(""));
                break;
            case 4:
                baseAuthText.setText(ConfigStrings.getString(""));
                break;
            default:
                baseAuthText.setText(ConfigStrings.getString(""));
                break;
        }

        int status = data.getJoin_status();
        // Only a positive join status shows the check icon; zero or a negative value keeps the
        // text.
        if (status > 0) {
            typeOkIcon.setVisibility(View.VISIBLE);
            typeAuthText.setVisibility(View.INVISIBLE);
        }

        // When both steps are done, the button gets the success background. A text colour is
        // applied only if the configured colour string is present.
        if (data.getRealname_status() == 1
                && data.getJoin_status() > 0) {
            commitButton.setBackgroundResource(R.drawable.userinfo_authentication_submit_success);
            if (!TextUtils.isEmpty(ConfigStrings.getString(""))) commitButton.setTextColor(Color.parseColor(ConfigStrings.getString("")));
        }
    }


}
