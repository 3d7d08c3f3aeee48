/*
 * Lets the user write a new text resource or edit an existing one and publish it. The existing
 * ResourceInfo from the intent prefills the editor and the character counter; a text watcher keeps
 * the text field and the counter current as the user types. The menu action sends the text through
 * publishText, using the resource's id or 0 for a new one. On a 200 reply with data, it returns
 * the server's ResourceInfo with result code 200 and finishes.
 */
package com.seltera.userinfo.business.child.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.sollanor.tool.ToastUtils;
import com.valmedor.uikit.TopBarView;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.ResourceInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 添加文本
 */

public class AddTextActivity extends YRBaseActivity {

    /**
     * The latest editor content; it starts as the existing resource's content and is refreshed
     * after every edit, so the menu action reads it without touching the view.
     */
    private String text;
    private TextView indexView;
    private EditText editText;
    private ResourceInfo resourceInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_add_text;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // A null resourceInfo means a new text entry is being added.
            resourceInfo = (ResourceInfo) getIntent().getSerializableExtra(ConfigStrings.getString(""));
            if (resourceInfo != null) {
                text = resourceInfo.getContent();
            }
        }
        TopBarView topBarView = findViewById(R.id.title_layout);
        editText = findViewById(R.id.et_text);
        indexView = findViewById(R.id.tv_index);
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
            // The counter shows the text length followed by a string from ConfigStrings; for
            // example, 12 characters show 12 followed by that string.
            indexView.setText(text.length() + ConfigStrings.getString(""));
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Rereads the whole editor text on each change, so text and the counter always
                // match what is shown.
                text = editText.getText().toString();
                indexView.setText(text.length() + ConfigStrings.getString(""));
            }
        });
        topBarView.setOnMenuClickListener(new TopBarView.OnMenuClickListener() {
            @Override
            public void onClickTextMenu() {
                // Empty text shows a toast instead of sending a request.
                if (!TextUtils.isEmpty(text)) {
                    showLoadingView();
                    UserInfoApi.publishText(resourceInfo != null ? resourceInfo.getId() : 0, text)
                            .subscribe(new Observer<BaseNewRespBean<ResourceInfo>>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(BaseNewRespBean<ResourceInfo> baseNewRespBean) {
                                    // The loading view is hidden first so it clears on any reply,
                                    // and the server message is shown whether or not the call
                                    // succeeded.
                                    hideLoadingView();
                                    if (baseNewRespBean != null) {
                                        ToastUtils.show(mContext, baseNewRespBean.getMessage());
                                    }
                                    if (baseNewRespBean == null || baseNewRespBean.getCode() != 200) {
                                        return;
                                    }
                                    // The screen closes only when the code is 200 and data is
                                    // present; otherwise it stays open with the text intact.
                                    if (baseNewRespBean.getData() != null) {
                                        Intent intent = new Intent();
                                        intent.putExtra(ConfigStrings.getString(""), baseNewRespBean.getData());
                                        setResult(200, intent);
                                        finish();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // After a network failure the typed text stays, so the user
                                    // can resend it.
                                    hideLoadingView();
                                    ToastUtils.show(mContext, R.string.net_network_error);
                                    e.printStackTrace();
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                } else {
                    toastMessage(ConfigStrings.getString(""));
                }
            }

            @Override
            public void onClickImageMenu() {

            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
