/*
 * Screen that takes one text value from the user and sends it to one of two UserInfoApi calls,
 * chosen by an integer type. initEventAndData reads the hint and the type from the launching
 * intent, or from saved state, and only then calls initView, which uses both fields to pick the
 * title and hint text. submit checks the input, shows a loading view and subscribes a
 * BaseObserver. On success that observer refreshes setting data and closes the screen.
 * onSaveInstanceState writes the hint and type back, so a recreated screen opens in the same mode.
 */
package com.seltera.userinfo.business.input;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.valmedor.uikit.TopBarView;
import com.seltera.userinfo.R;
import com.seltera.userinfo.SettingRefreshHelper;
import com.seltera.userinfo.api.UserInfoApi;

import io.reactivex.disposables.Disposable;

public class InputWXOrQQActivity extends YRBaseActivity {
    /**
     * These keys from ConfigStrings name both the intent extras and the saved-state entries, so
     * launching and restoring read the values under the same name.
     */
    public static final String EXTRA_VALUE = ConfigStrings.getString("");
    public static final String EXTRA_TYPE = ConfigStrings.getString("");

    private String hint;
    private int type;

    private EditText etNumber;

    private void initView() {
        TopBarView topBarView = (TopBarView) findViewById(R.id.top_bar_view);
        etNumber = (EditText) findViewById(R.id.et_number);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // Type 1 and every other value get separate title and default-hint strings. In either
        // branch, a non-empty hint passed in by the caller replaces the default hint.
        if (type == 1) {
            topBarView.setTitle(ConfigStrings.getString(""));
            if (TextUtils.isEmpty(hint)) {
                etNumber.setHint(ConfigStrings.getString(""));
            } else {
                etNumber.setHint(hint);
            }
        } else {
            topBarView.setTitle(ConfigStrings.getString(""));
            if (TextUtils.isEmpty(hint)) {
                etNumber.setHint(ConfigStrings.getString(""));
            } else {
                etNumber.setHint(hint);
            }
        }
    }

    private void submit() {
        String text = etNumber.getText().toString();
        // Empty input is rejected with a toast and no request is sent, so the loading view is
        // never shown for it.
        if (TextUtils.isEmpty(text)) {
            toastMessage(ConfigStrings.getString(""));
            return;
        }
        showLoadingView();
        BaseObserver<BaseNewRespBean> observer = new BaseObserver<BaseNewRespBean>(this, mCompositeDisposable) {
            // On failure only the loading view is hidden. The screen stays open, so the user can
            // edit the text and submit again.
            @Override
            public void handleException(Throwable e, String code, String msg) {
                hideLoadingView();
            }

            @Override
            public void handleResult(BaseNewRespBean data) {
                // Success shows the server's message, asks SettingRefreshHelper to reload setting
                // data, then finishes and returns to the previous screen.
                hideLoadingView();
                toastMessage(data.getMessage());
                SettingRefreshHelper.refreshSettingData();
                finish();
            }
        };
        // Type 1 goes to setUserSetting and any other type to changeSetting. Both responses pass
        // through RespTransformers.unwrapCodeResp before they reach the observer.
        if (1 == type) {
            UserInfoApi.setUserSetting(text).map(RespTransformers.unwrapCodeResp()).subscribe(observer);
            Disposable disposable = (Disposable) observer;
        } else {
            UserInfoApi.changeSetting(text).map(RespTransformers.unwrapCodeResp()).subscribe(observer);
            Disposable disposable = (Disposable) observer;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_input_wx_or_qq;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        hint = getIntent().getStringExtra(EXTRA_VALUE);
        // A missing type defaults to 1, and any value other than 1 or 2 is changed to 1, so only
        // these two modes reach initView and submit.
        type = getIntent().getIntExtra(EXTRA_TYPE, 1);
        if (type != 1 && type != 2) {
            type = 1;
        }
        // Saved state overrides the intent. The type stored there was already checked before it
        // was saved.
        if (savedInstanceState != null) {
            hint = savedInstanceState.getString(EXTRA_VALUE);
            type = savedInstanceState.getInt(EXTRA_TYPE);
        }
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_VALUE, hint);
        outState.putInt(EXTRA_TYPE, type);
    }

    @Override
    protected BasePresenter initPresenter() {
        // There is no presenter; the screen calls UserInfoApi directly.
        return null;
    }
}
