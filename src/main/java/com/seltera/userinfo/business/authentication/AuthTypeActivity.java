/*
 * Screen that offers two authentication types and sends the choice to the server through
 * UserInfoApi.joinUnion. The personal row asks for confirmation in a reused ConfirmDialog and then
 * submits type 1 with the current unionId. The union row starts AuthTypeUnionActivity for a
 * result, and a non-empty id returned from it is stored in unionId and submitted as type 2. A
 * successful submission shows a result dialog, and dismissing that dialog closes the screen.
 */
package com.seltera.userinfo.business.authentication;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.business.authentication.dialog.AuthResultDialog;
import com.seltera.userinfo.business.authentication.dialog.ConfirmDialog;

/**
 * 认证类型
 */
public class AuthTypeActivity extends YRBaseActivity {
    /**
     * Starts empty, so a type 1 submission made before any union id has been returned sends an
     * empty string rather than null; it is overwritten by the value that comes back from the union
     * input screen.
     */
    private String unionId = "";
    /**
     * Created on the first tap and kept for later taps.
     */
    private ConfirmDialog optionDialog;


    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_authentication_type;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        findViewById(R.id.ll_personage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionDialog == null) {
                    optionDialog = new ConfirmDialog(mContext);
                }
                // The listener is set again on every tap, replacing the earlier one, and it always
                // submits type 1.
                optionDialog.setOnOkClickListener(new ConfirmDialog.OnOkClickListener() {
                    @Override
                    public void onOkClick() {
                        submitAuthType(1);
                    }
                });
                optionDialog.show();
            }
        });

        findViewById(R.id.ll_union).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the code onActivityResult matches to pick up the entered id.
                startActivityForResult(new Intent(mContext, AuthTypeUnionActivity.class), 1);
            }
        });
    }

    /**
     * Shows the loading view, then unwraps the joinUnion response; both outcomes hide it again. A
     * failure only toasts the message, so the screen stays open for another try.
     */
    public void submitAuthType(int type) {
        showLoadingView();
        UserInfoApi.joinUnion(type, unionId).compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<Void>(this, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String s, String msg) {
                        hideLoadingView();
                        toastMessage(msg);
                    }

                    @Override
                    public void handleResult(Void result) {
                        hideLoadingView();
                        // Both dialog texts come from ConfigStrings, and closing the dialog
                        // finishes this activity.
                        AuthResultDialog dialog = new AuthResultDialog(mContext,
                                ConfigStrings.getString(""),
                                ConfigStrings.getString(""));
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
                        dialog.show();
                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked here; the presence of the extra is what marks a returned
        // value. An empty id sends no request, and the screen keeps waiting.
        if (requestCode == 1 && data != null && data.hasExtra(ConfigStrings.getString(""))) {
            unionId = data.getStringExtra(ConfigStrings.getString(""));
            if (!TextUtils.isEmpty(unionId)) {
                submitAuthType(2);
            }
        }
    }
}
