/*
 * Input screen that reads text from a single field and, when the commit button is tapped with
 * non-empty text, returns it to the caller as an intent extra with RESULT_OK and closes.
 */
package com.seltera.userinfo.business.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.seltera.userinfo.R;

/**
 * 输入内容并返回给上一页
 */
public class AuthTypeUnionActivity extends YRBaseActivity {
    private EditText contentEdit;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_authentication_type_union;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        contentEdit = findViewById(R.id.et_content);
        findViewById(R.id.iv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEdit.getText().toString();
                // Empty input only shows a toast, so the caller gets no result until something is
                // typed. The text is not trimmed, so input made only of spaces passes.
                if (TextUtils.isEmpty(content)) {
                    toastMessage(ConfigStrings.getString(""));
                } else {
                    Intent intent = new Intent();
                    // The extra key comes from ConfigStrings and has to match the key the calling
                    // screen looks up in its onActivityResult.
                    intent.putExtra(ConfigStrings.getString(""), content);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }
        });
    }
}
