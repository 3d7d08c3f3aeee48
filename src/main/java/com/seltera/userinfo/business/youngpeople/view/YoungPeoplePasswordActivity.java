/*
 * Young-mode password screen driven by a mode from the intent. In mode 1 a new password is
 * entered, and mode 2 confirms it against the one passed in. Modes 3 and 4 check an entry against
 * the password fetched from the server. Mode 1 reopens this screen in mode 2 with the typed code.
 * In mode 2 a match stores the password with the server and then submits a young-mode status. In
 * modes 3 and 4 a match against the server copy submits a status value that depends on the mode. A
 * successful submit either enables young mode locally and opens the video list, or disables it and
 * routes elsewhere.
 */
package com.seltera.userinfo.business.youngpeople.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.AppContext;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.zalvotix.usermanager.model.UserInfo;
import com.sollanor.tool.LogUtils;
import com.seltera.userinfo.Navigator;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.GetYoungPasswordRespBean;
import com.seltera.userinfo.business.youngpeople.VerificationCodeInputView;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

/**
 * 青少年模式密码页面
 */
public class YoungPeoplePasswordActivity extends YRBaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys: the mode (1 to 4) and, for mode 2, the password typed in mode 1.
     */
    public static final String KEY_TYPE = ConfigStrings.getString("");
    public static final String KEY_PASSWORD = ConfigStrings.getString("");

    private LinearLayout bottomInfoLayout;
    private VerificationCodeInputView inputView;
    private TextView titleText, usernameText, copyButton, updatePasswordButton, passwordTitle, chatServiceText;
    /**
     * Overwritten from the intent. A missing extra yields 0, which matches no layout branch and
     * sends input to verifyPassword, where type 0 submits nothing.
     */
    private int type = 1;
    /**
     * Only meaningful in mode 2; it is null when the extra is absent.
     */
    private String password;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_password_youngpeople;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            type = getIntent().getIntExtra(KEY_TYPE, 0);
            password = getIntent().getStringExtra(KEY_PASSWORD);
        }
        bottomInfoLayout = (LinearLayout) findViewById(R.id.ll_bottom_info);
        inputView = (VerificationCodeInputView) findViewById(R.id.password_input);
        titleText = (TextView) findViewById(R.id.title_text);
        usernameText = (TextView) findViewById(R.id.username);
        copyButton = (TextView) findViewById(R.id.copy_button);
        chatServiceText = (TextView) findViewById(R.id.tx_chat_services);
        passwordTitle = (TextView) findViewById(R.id.password_title);
        updatePasswordButton = (TextView) findViewById(R.id.btn_update_password);
        // Assumes the user manager already holds a logged-in user info object.
        usernameText.setText(ConfigStrings.getString("") + UserManager.getInstance(mContext).getUserInfo().getNickname());

        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.btn_update_password).setOnClickListener(this);
        copyButton.setOnClickListener(this);
        chatServiceText.setOnClickListener(this);

        // Modes 1 and 2 hide the bottom info and the update-password button, while modes 3 and 4
        // show them. The title and prompt text differ by mode.
        if (type == 1) {
            titleText.setText(ConfigStrings.getString(""));
            passwordTitle.setText(ConfigStrings.getString(""));
            bottomInfoLayout.setVisibility(View.GONE);
            updatePasswordButton.setVisibility(View.GONE);
        } else if (type == 2) {
            titleText.setText(ConfigStrings.getString(""));
            passwordTitle.setText(ConfigStrings.getString(""));
            bottomInfoLayout.setVisibility(View.GONE);
            updatePasswordButton.setVisibility(View.GONE);
        } else if (type == 3) {
            titleText.setText(ConfigStrings.getString(""));
            passwordTitle.setText(ConfigStrings.getString(""));
            bottomInfoLayout.setVisibility(View.VISIBLE);
            updatePasswordButton.setVisibility(View.VISIBLE);
        } else if (type == 4) {
            titleText.setText(ConfigStrings.getString(""));
            passwordTitle.setText(ConfigStrings.getString(""));
            bottomInfoLayout.setVisibility(View.VISIBLE);
            updatePasswordButton.setVisibility(View.VISIBLE);
        }
        inputView.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onComplete(String code) {
                if (type == 1) {
                    // Nothing is sent here. A new instance of this screen opens in mode 2,
                    // carrying the code as the password to confirm, and this instance stays on the
                    // back stack.
                    Navigator.openYoungPeoplePassword(mContext, 2, code);
                } else if (type == 2) {
                    // A null password makes equals return false, so the mismatch toast is shown.
                    if (code.equals(password)) {
                        checkVerificationCode(code);
                    } else {
                        toastMessage(ConfigStrings.getString(""));
                    }
                } else {
                    // Modes 3 and 4, and any other value, verify against the server's password.
                    verifyPassword(code);
                }
            }

            @Override
            public void onClear() {

            }
        });
    }


    @SuppressLint("CheckResult")
    public void submitPassword(String code) {
        UserInfoApi.setYoungsterStatus(code)
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NotNull BaseRespBean baseRespBean) {
                        // Only code 200 changes state; any other code is ignored without feedback.
                        if (baseRespBean.getCode() == 200) {
                            // The sent status value decides the branch: one configured value
                            // enables young mode, and any other value disables it.
                            if (code.equals(ConfigStrings.getString(""))) {
                                final UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
                                // The flag is persisted before navigating, so the next screen
                                // reads the updated user info.
                                userInfo.setIsyoungsters(true);
                                UserManager.getInstance(mContext).saveUserInfo(userInfo);
                                startActivity(new Intent(YoungPeoplePasswordActivity.this, YoungPeopleVideoListActivity.class));
                                finish();
                            } else {
                                //关闭青少年模式
                                YoungPeoplePasswordActivity.this.finish();
                                // finish only schedules closing, so the flag update and routing
                                // below still run.
                                final UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
                                userInfo.setIsyoungsters(false);
                                UserManager.getInstance(mContext).saveUserInfo(userInfo);
                                // Routes to a configured path with one configured string extra
                                // after young mode is turned off.
                                RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                                routeBuilder.withString(ConfigStrings.getString(""), ConfigStrings.getString(""));
                                routeBuilder.navigate(mContext);
                            }
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void verifyPassword(String code) {
        // Fetches the stored password and compares it on the client. A mismatch toasts, and a
        // fetch failure is only logged.
        UserInfoApi.getYoungPassword()
                .map(RespTransformers.unwrapNewResp())
                .subscribeWith(new BaseObserver<GetYoungPasswordRespBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(GetYoungPasswordRespBean bean) {
                        if (code.equals(bean.getPassword())) {
                            // Types 2 and 3 submit one configured status value and type 4 submits
                            // another; any other type submits nothing even on a match.
                            if (YoungPeoplePasswordActivity.this.type == 2 || YoungPeoplePasswordActivity.this.type == 3) {
                                YoungPeoplePasswordActivity.this.submitPassword(ConfigStrings.getString(""));
                            } else if (YoungPeoplePasswordActivity.this.type == 4) {
                                YoungPeoplePasswordActivity.this.submitPassword(ConfigStrings.getString(""));
                            }
                        } else {
                            YoungPeoplePasswordActivity.this.toastMessage(ConfigStrings.getString(""));
                        }
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        LogUtils.logInfo(throwable.getMessage());
                    }
                });

    }

    /**
     * 验证验证码是否准确 正确则提交青少年模式密码
     */
    @SuppressLint("CheckResult")
    public void checkVerificationCode(String code) {
        // Stores the confirmed password, and only on code 200 chains into submitPassword, so the
        // two requests always run in that order.
        UserInfoApi.setYoungsterPassword(code)
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NotNull BaseRespBean s) {
                        if (s.getCode() == 200) {
                            submitPassword(ConfigStrings.getString(""));
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_update_password) {
            // This button is visible only in modes 3 and 4.
            startActivity(new Intent(mContext, YoungPeopleUpdatePasswordActivity.class));

        } else if (i == R.id.title_back) {
            finish();

        } else if (i == R.id.copy_button) {
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) getSystemService(ConfigStrings.getString(""));
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText(null, UserManager.getInstance(mContext).getUserInfo().getNickname());
            // 将ClipData内容放到系统剪贴板里。
            if (cm != null) cm.setPrimaryClip(mClipData);
            // The toast is shown even when no clipboard service was returned and nothing was
            // copied.
            toastMessage(ConfigStrings.getString(""));
        } else if (i == R.id.tx_chat_services) {
            // The contact URI is built from a configured prefix, the QQ contact from app init
            // data, and a configured suffix.
            String contactInfoQQ = ConfigStrings.getString("")
                    + AppContext.getInstance().getAppInitData().getContactInfoQQ()
                    + ConfigStrings.getString("");
            // The intent is started only when the package is found; otherwise a toast is shown
            // instead.
            if (isQqInstalled(mContext)) {
                startActivity(new Intent(ConfigStrings.getString(""), Uri.parse(contactInfoQQ)));
            } else {
                toastMessage(ConfigStrings.getString(""));
            }

        }
    }

    /**
     * 	 判断QQ客户端是否存在
     */
    public static boolean isQqInstalled(Context context) {
        // Linear scan of installed packages, with no extra flags, for one configured package name;
        // it returns false if the list is null.
        PackageManager pm = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                PackageInfo info = installedPackages.get(i);
                if (info.packageName.equals(ConfigStrings.getString(""))) {
                    return true;
                }
            }
        }
        return false;
    }
}
