/*
 * Password change form for young mode. Three fields are checked locally: all must be filled, each
 * must be exactly 4 characters, and the new value must match its confirmation. Then the old and
 * new values are sent to the server. The server's message is always toasted, and the screen closes
 * only when the response code is 200.
 */
package com.seltera.userinfo.business.youngpeople.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.cymenia.ConfigStrings;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.sollanor.tool.LogUtils;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

/**
 * 青少年模式修改密码
 */
public class YoungPeopleUpdatePasswordActivity extends YRBaseActivity implements View.OnClickListener {
    private EditText oldPasswordInput, newPasswordInput, confirmPasswordInput;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_updatepassword_youngpeople;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        oldPasswordInput = (EditText) findViewById(R.id.old_password);
        newPasswordInput = (EditText) findViewById(R.id.new_password);
        confirmPasswordInput = (EditText) findViewById(R.id.check_new_password);

        findViewById(R.id.bt_update_submit).setOnClickListener(this);
    }

    @SuppressLint("CheckResult")
    public void updatePassword(String oldpassword, String newpassword) {
        // Each response's message is toasted whether it succeeded or not. Transport errors are
        // only logged, so the user sees no feedback for them.
        UserInfoApi.changePassword(oldpassword, newpassword)
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NotNull BaseRespBean baseRespBean) {
                        toastMessage(baseRespBean.getMessage());
                        if (baseRespBean.getCode() == 200) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable throwable) {
                        LogUtils.logInfo(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.bt_update_submit) {
            String oldpassword = oldPasswordInput.getText().toString();
            String newpassword = newPasswordInput.getText().toString();
            String confirmpassword = confirmPasswordInput.getText().toString();
            // The checks run in order: emptiness, then length, then match. For example, old "12"
            // with new and confirm "1234" passes the empty check but fails the length check. The
            // old and new values are never compared with each other.
            if (TextUtils.isEmpty(oldpassword) || TextUtils.isEmpty(newpassword) || TextUtils.isEmpty(confirmpassword)) {
                toastMessage(ConfigStrings.getString(""));
                return;
            } else if (oldpassword.length() != 4 || newpassword.length() != 4 || confirmpassword.length() != 4) {
                toastMessage(ConfigStrings.getString(""));
                return;
            }
            // The text is re-read from the fields; it gives the same values as the locals above.
            if (newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                updatePassword(oldPasswordInput.getText().toString(), newPasswordInput.getText().toString());
            } else {
                toastMessage(ConfigStrings.getString(""));
            }
        }
    }
}
