/*
 * Binds a phone number by SMS code. The get_sms button checks the number with isValidPhone and
 * requests a code. On success it starts a 60-second SmsCountDownTimer on that button. The bind
 * button checks both the number and a non-empty code, then calls bindMobile. On success it writes
 * the number into the UserInfo held by UserManager and closes the activity. savedPhone is read
 * from the intent or from saved state and written back in onSaveInstanceState. The timer is
 * cancelled in onDestroy.
 */
package com.seltera.userinfo.business.phonebind;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.UserInfo;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.EmptyBean;

/**
 * description: 手机绑定
 *
 */
public class PhoneBindingActivity extends YRBaseActivity implements View.OnClickListener {

    private EditText phoneEditText;
    private EditText smsCodeEditText;
    private Button getSmsButton;
    private ImageView bindButton;
    /**
     * The same key is used for the intent extra and for the saved-state bundle.
     */
    public static final String KEY_PHONE = ConfigStrings.getString("");
    /**
     * A new timer is created after each successful code request, and onDestroy cancels the latest
     * one.
     */
    private SmsCountDownTimer smsTimer;
    private String savedPhone;

    /**
     * A null or empty phone is rejected by TextUtils.isEmpty before matches is called, so matches
     * never sees null. String.matches requires the whole string to fit the pattern.
     */
    public static boolean isValidPhone(String phone) {
        String regEx = ConfigStrings.getString("");
        if (TextUtils.isEmpty(phone)) return false;
        return phone.matches(regEx);
    }

    private void bindPhone(String phone, String checkCode) {
        // The loading view is hidden in both the success and the failure callback.
        showLoadingView();
        UserInfoApi.bindMobile(phone, checkCode)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<EmptyBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(EmptyBean resp) {
                        hideLoadingView();
                        toastMessage(resp.getMessage());
                        // The phone number is updated on UserManager's stored UserInfo and saved
                        // before finish() closes the screen.
                        UserInfo mUserInfo = UserManager.getInstance(PhoneBindingActivity.this).getUserInfo();
                        mUserInfo.setPhoneNumber(phone);
                        UserManager.getInstance(PhoneBindingActivity.this).saveUserInfo(mUserInfo);
                        finish();
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        hideLoadingView();
                    }
                });
    }

    private void requestSmsCode(String phone) {
        showLoadingView();
        UserInfoApi.bindSms(phone)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<EmptyBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(EmptyBean resp) {
                        hideLoadingView();
                        toastMessage(resp.getMessage());
                        // The countdown lasts 60000 ms and ticks every 1000 ms. During that time
                        // onTick keeps the button unclickable.
                        smsTimer = new SmsCountDownTimer(getSmsButton, 1000 * 60, 1000);//倒计时60秒
                        smsTimer.start();

                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        hideLoadingView();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_phone_binding;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The intent extra is read first. On recreation, the saved-state value replaces it.
        savedPhone = getIntent().getStringExtra(KEY_PHONE);
        if (savedInstanceState != null) {
            savedPhone = savedInstanceState.getString(KEY_PHONE);
        }
        initView();
    }

    public void initView() {

        phoneEditText = findViewById(R.id.moblie_num);
        smsCodeEditText = findViewById(R.id.sms_code);
        getSmsButton = findViewById(R.id.get_sms);
        bindButton = findViewById(R.id.bind_button);

        bindButton.setOnClickListener(this);
        getSmsButton.setOnClickListener(this);
    }

    @Override
    protected BasePresenter initPresenter() {
        // There is no presenter, so this activity makes its API calls directly.
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.get_sms) {
            String phone = phoneEditText.getText().toString();
            if (isValidPhone(phone)) {
                requestSmsCode(phone);
            } else {
                toastMessage(ConfigStrings.getString(""));
            }
        } else if (id == R.id.bind_button) {
            String phone = phoneEditText.getText().toString();
            String checkCode = smsCodeEditText.getText().toString();
            // The phone is checked before the code, so only the first failing check's message is
            // shown.
            if (!isValidPhone(phone)) {
                toastMessage(ConfigStrings.getString(""));
                return;
            }
            if (TextUtils.isEmpty(checkCode)) {
                toastMessage(ConfigStrings.getString(""));
                return;
            }

            bindPhone(phone, checkCode);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so its ticks stop updating the button after the activity is
        // destroyed.
        if (smsTimer != null) smsTimer.cancel();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PHONE, savedPhone);
    }
}
