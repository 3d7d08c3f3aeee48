/*
 * Collects input from the login form and hands each login way to MobileLoginPresenter, except the
 * SMS send, which calls LoginApi here and starts a 60 s countdown on the button. The presenter
 * answers through the LoginView methods. After initSdk, onInitComplete sets the agreement box from
 * the saved privacy flag; showPrivacyDialog can tick the box; and loginOneKey carries on after a
 * code check. The activity owns two things that onDestroy must stop: the countdown timer and the
 * ActivityPresenterImpl.
 */
package com.brisatia.loginmodule.business.mobilelogin;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brisatia.loginmodule.BaseLoginActivity;
import com.brisatia.loginmodule.activity.ActivityPresenter;
import com.brisatia.loginmodule.activity.ActivityView;
import com.brisatia.loginmodule.activity.presenter.ActivityPresenterImpl;
import com.brisatia.loginmodule.api.LoginApi;
import com.brisatia.loginmodule.util.CustomVideoView;
import com.brisatia.loginmodule.util.LoginPrefs;
import com.brisatia.loginmodule.util.PersonalInfoDialog;
import com.brisatia.loginmodule.util.SmsCountDownTimer;
import com.brisatia.loginmodule.view.AgreementView;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mmff.ffmm.R;
import com.sollanor.tool.DeviceUtils;
import com.zalvotix.usermanager.model.BaseNewRespBean;

/**
 * Login screen: phone number and SMS code, account and password, one-tap, WeChat and QQ, over a
 * looping background video. Every way needs the agreement box to be ticked. The WeChat result comes
 * back through {@link ActivityPresenterImpl}.
 */
public class MobileLoginActivity extends BaseLoginActivity<MobileLoginPresenter>
        implements LoginView, ActivityView, View.OnClickListener {

    private CustomVideoView videoView;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button getCodeButton;
    private EditText accountEdit;
    private EditText passwordEdit;
    private AgreementView agreementView;
    /**
     * Null until a code is sent, and replaced on each new send.
     */
    private SmsCountDownTimer countDownTimer;
    private ActivityPresenter activityPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.loginmodule_activity_mobile_login;
    }

    @Override
    protected MobileLoginPresenter initPresenter() {
        return new MobileLoginPresenter(this, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        videoView = findViewById(R.id.login_video);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        getCodeButton = findViewById(R.id.btn_get_code);
        accountEdit = findViewById(R.id.et_account);
        passwordEdit = findViewById(R.id.et_password);
        agreementView = findViewById(R.id.agreement_view);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_verify_code).setOnClickListener(this);
        findViewById(R.id.btn_account_login).setOnClickListener(this);
        findViewById(R.id.btn_one_tap).setOnClickListener(this);
        findViewById(R.id.btn_wechat).setOnClickListener(this);
        findViewById(R.id.btn_qq).setOnClickListener(this);

        // Kept in a field so onDestroy can release it.
        activityPresenter = new ActivityPresenterImpl(this, this);
        mPresenter.initSdk();
        playBackgroundVideo();
    }

    private void playBackgroundVideo() {
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.login_background));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping can only be set once the MediaPlayer exists, which is at this point.
                mp.setLooping(true);
            }
        });
        videoView.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the video on returning to the screen if it has stopped.
        if (!videoView.isPlaying()) {
            videoView.start();
        }
    }

    @Override
    public void onClick(View v) {
        // The check comes before the button dispatch, so every button, even the code request, is
        // blocked until the box is ticked.
        if (!agreementView.isAgreed()) {
            toastMessage(getString(R.string.login_please_agree));
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_get_code) {
            sendSmsCode(phoneEdit.getText().toString().trim());
        } else if (id == R.id.btn_login) {
            mPresenter.loginByPhoneCode(phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim());
        } else if (id == R.id.btn_verify_code) {
            mPresenter.verifyCode(codeEdit.getText().toString().trim());
        } else if (id == R.id.btn_account_login) {
            // The password is not trimmed, so its spaces count. alreadyCode and vimiCode go as
            // empty strings, and the device id comes from DeviceUtils.
            mPresenter.loginByAccount(accountEdit.getText().toString().trim(), passwordEdit.getText().toString(),
                    "", DeviceUtils.getDeviceId(mContext), "");
        } else if (id == R.id.btn_one_tap) {
            mPresenter.loginByToken();
        } else if (id == R.id.btn_wechat) {
            mPresenter.loginWechat();
        } else if (id == R.id.btn_qq) {
            mPresenter.loginQq();
        }
    }

    /**
     * Asks the server to text a code to the number; once sent, the button counts down 60 s.
     */
    private void sendSmsCode(String phone) {
        // The number is already trimmed, so an empty or all-space number stops here with a hint.
        if (TextUtils.isEmpty(phone)) {
            toastMessage(getString(R.string.login_input_phone));
            return;
        }
        showLoadingView();
        LoginApi.sendSmsCode(phone)
                .map(RespTransformers.unwrapCodeResp())
                .subscribe(new BaseObserver<BaseNewRespBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseNewRespBean resp) {
                        hideLoadingView();
                        // The server's message is shown only when it has one.
                        if (!TextUtils.isEmpty(resp.getMessage())) {
                            toastMessage(resp.getMessage());
                        }
                        // The old timer is stopped first so that two timers never drive the same
                        // button.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // 60000 ms in 1000 ms steps gives 60 ticks.
                        countDownTimer = new SmsCountDownTimer(getCodeButton, 60000, 1000);
                        countDownTimer.start();
                    }

                    @Override
                    public void handleException(Throwable t, String code, String msg) {
                        // On failure no countdown starts; only the loading view goes away.
                        hideLoadingView();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the presenter can finish logins that return through an activity
        // result.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps the timer from updating the button after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        activityPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showPrivacyDialog() {
        PersonalInfoDialog dialog = new PersonalInfoDialog(mContext);
        dialog.setListener(new PersonalInfoDialog.PersonalInfoDialogListener() {
            @Override
            public void onCancel() {
                // Declining the privacy dialog closes the login screen.
                finish();
            }

            @Override
            public void onAgree() {
                // The flag is saved first, so the next onInitComplete ticks the box too.
                LoginPrefs.markPrivacyAgreed(mContext);
                agreementView.setIfAgreeUserAgreement(true);
            }
        });
        dialog.show();
    }

    @Override
    public void onInitComplete() {
        agreementView.setIfAgreeUserAgreement(LoginPrefs.isPrivacyAgreed(mContext));
    }

    @Override
    public void loginOneKey() {
        // Hands control back to the presenter, which took this path after verifyCode.
        mPresenter.loginOneKey();
    }

    /**
     * showLoading, hideLoading and finishActivity map the view calls onto the base activity's own
     * helpers.
     */
    @Override
    public void showLoading() {
        showLoadingView();
    }

    @Override
    public void hideLoading() {
        hideLoadingView();
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
