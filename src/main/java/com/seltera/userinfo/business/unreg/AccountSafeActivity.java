/*
 * Account security screen that shows the bound mobile number and the WeChat and QQ binding state,
 * and lets the user bind either account while it is unbound. The mobile number and open ids come
 * from intent extras, or from the saved-state bundle after recreation, and onSaveInstanceState
 * writes them back. WeChat binding sends an auth request through IWXAPI, then continues when a
 * WeChatBindEvent arrives on the EventBus, whose code goes to bindWeChat. QQ binding calls
 * Tencent.login with a QqLoginListener, and the result comes back through onActivityResult. A
 * successful bind of either kind shows a toast and finishes the activity.
 */
package com.seltera.userinfo.business.unreg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.event.WeChatBindEvent;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.seltera.userinfo.Navigator;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import thirdparty.config.login.AppConfig;

public class AccountSafeActivity extends YRBaseActivity implements View.OnClickListener {

    /**
     * Each key is used both for the launching intent's extras and for the saved-instance bundle.
     */
    public static final String EXTRA_MOBILE = ConfigStrings.decode("");
    public static final String EXTRA_WX_ID = ConfigStrings.decode("");
    public static final String EXTRA_QQ_ID = ConfigStrings.decode("");
    private TextView wxBindState, mobileText, qqBindState;
    private String mobile;
    private String wxOpenId;
    private String qqOpenId;
    private IWXAPI wxApi;
    private Tencent tencent;
    /**
     * Kept in a field because onActivityResult must give Tencent.onActivityResultData the listener
     * used for login; it stays null until the QQ row is clicked.
     */
    private QqLoginListener qqListener;

    @Override
    protected int getLayoutId() {
        return R.layout.userinof_activity_unreg;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Registered at startup and unregistered in onDestroy, so loginWeChatResult receives
        // WeChatBindEvent for as long as the activity lives.
        EventBus.getDefault().register(this);

        String WX_APP_ID = AppConfig.loginWechatAppId;
        String QQ_APP_ID = AppConfig.loginQqAppId;

        wxApi = WXAPIFactory.createWXAPI(mContext, WX_APP_ID, true);
        // The app id is registered with the WeChat API object before any sendReq call.
        wxApi.registerApp(WX_APP_ID);

        tencent = Tencent.createInstance(QQ_APP_ID, mContext);

        // Intent extras are read first; when the activity is recreated, the saved-state values
        // overwrite them.
        mobile = getIntent().getStringExtra(EXTRA_MOBILE);
        wxOpenId = getIntent().getStringExtra(EXTRA_WX_ID);
        qqOpenId = getIntent().getStringExtra(EXTRA_QQ_ID);

        if (savedInstanceState != null) {
            mobile = savedInstanceState.getString(EXTRA_MOBILE);
            wxOpenId = savedInstanceState.getString(EXTRA_WX_ID);
            qqOpenId = savedInstanceState.getString(EXTRA_QQ_ID);
        }

        findViewById(R.id.ll_unreg).setOnClickListener(this);
        findViewById(R.id.setting_password).setOnClickListener(this);

        mobileText = (TextView) findViewById(R.id.mobile_text);
        wxBindState = (TextView) findViewById(R.id.wei_bind_state);
        qqBindState = (TextView) findViewById(R.id.qq_bind_state);

        // The selected state marks whether a value is present, and it is set in both branches.
        if (TextUtils.isEmpty(mobile)) {
            mobileText.setText(ConfigStrings.decode(""));
            mobileText.setSelected(false);
        } else {
            mobileText.setText(mobile);
            mobileText.setSelected(true);
        }

        if (TextUtils.isEmpty(wxOpenId)) {
            wxBindState.setText(ConfigStrings.decode(""));
            wxBindState.setSelected(false);
            // The click listener is attached only while WeChat is unbound, so a bound row gets no
            // handler from this code.
            findViewById(R.id.wei_number_bind).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = ConfigStrings.decode("");
                    // 用于保持请求和回调的状态，授权请求后原样带回给第三方。
                    req.state = ConfigStrings.decode("");
                    // The result does not come back here; the code that bindWeChat needs arrives
                    // later as a WeChatBindEvent handled by loginWeChatResult.
                    wxApi.sendReq(req);
                }
            });
        } else {
            wxBindState.setText(ConfigStrings.decode(""));
            wxBindState.setSelected(true);
        }

        if (TextUtils.isEmpty(qqOpenId)) {
            qqBindState.setText(ConfigStrings.decode(""));
            qqBindState.setSelected(false);
            findViewById(R.id.qq_number_bind).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click creates a new listener and stores it, so onActivityResult
                    // forwards the result to the listener of the latest login.
                    qqListener = new QqLoginListener();
                    tencent.login(AccountSafeActivity.this, ConfigStrings.decode(""), qqListener);
                }
            });
        } else {
            qqBindState.setText(ConfigStrings.decode(""));
            qqBindState.setSelected(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginWeChatResult(WeChatBindEvent event) {
        // A missing event or an empty code shows a toast and sends no bind request.
        if (event == null || TextUtils.isEmpty(event.code)) {
            toastMessage(ConfigStrings.decode(""));
            return;
        }
        bindWeChat(event.code);
    }

    public void bindWeChat(final String code) {
        // A response code of 200 counts as success, which shows a toast and finishes the screen;
        // any other code shows the server's message instead.
        UserInfoApi.bindWechat(code).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onNext(@NotNull BaseRespBean wheatInfo) {
                if (wheatInfo.getCode() == 200) {
                    toastMessage(ConfigStrings.decode(""));
                    finish();
                } else {
                    toastMessage(wheatInfo.getMessage());
                    hideLoadingView();
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                // On a request failure the stack trace is logged, the loading view is hidden and a
                // toast is shown.
                e.printStackTrace();
                hideLoadingView();
                toastMessage(ConfigStrings.decode(""));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter; this screen calls UserInfoApi directly.
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ login request code
        if (requestCode == 11101) {
            // Hands the login result to the Tencent SDK, which reports it through qqListener's
            // callbacks.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // ll_unreg opens the unregister detail screen; setting_password opens phone binding with
        // the mobile field from the intent or saved state, not the value re-read in onResume.
        if (id == R.id.ll_unreg) {
            Navigator.openAccountUnRegDetail(mContext);
        } else if (id == R.id.setting_password) {//密码修改
            Navigator.openPhoneBinding(mContext, mobile);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The mobile number is re-read from UserManager on every resume, so a number changed on
        // another screen shows up on return; this local variable shadows the field, which keeps
        // its earlier value.
        String mobile = UserManager.getInstance(mContext).getMobile();
        if (TextUtils.isEmpty(mobile)) {
            mobileText.setText(ConfigStrings.decode(""));
            mobileText.setSelected(false);
        } else {
            // Masks the middle of the number by keeping characters 0–2 and 7–10: "13812345678"
            // becomes "138" + mask + "5678".
            String valueMobile = mobile.substring(0, 3) + ConfigStrings.decode("") + mobile.substring(7, 11);
            mobileText.setText(valueMobile);
            mobileText.setSelected(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the field values from the intent or earlier saved state, not the number re-read in
        // onResume.
        outState.putString(EXTRA_MOBILE, mobile);
        outState.putString(EXTRA_WX_ID, wxOpenId);
        outState.putString(EXTRA_QQ_ID, qqOpenId);
    }

    public void bindQqAccount(String openid, String token) {
        // Only the openid is sent; the success and failure handling matches bindWeChat.
        UserInfoApi.bindQq(openid).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onNext(@NotNull BaseRespBean wheatInfo) {
                if (wheatInfo.getCode() == 200) {
                    toastMessage(ConfigStrings.decode(""));
                    finish();
                } else {
                    toastMessage(wheatInfo.getMessage());
                    hideLoadingView();
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                e.printStackTrace();
                hideLoadingView();
                toastMessage(ConfigStrings.decode(""));
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * QQ login callbacks: cancel and error each show a toast, and complete reads two strings from
     * the JSON result and passes them to bindQqAccount.
     */
    private class QqLoginListener implements IUiListener {
        @Override
        public void onCancel() {
            toastMessage(ConfigStrings.decode(""));
        }

        @Override
        public void onComplete(Object object) {
            // The result is cast to JSONObject; if either key is missing, getString throws a
            // JSONException, which is caught and logged without a toast.
            JSONObject jo = (JSONObject) object;

            try {
                String openId = jo.getString(ConfigStrings.decode(""));
                String access_token = jo.getString(ConfigStrings.decode(""));

                bindQqAccount(openId, access_token);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            toastMessage(ConfigStrings.decode(""));
        }
    }
}
