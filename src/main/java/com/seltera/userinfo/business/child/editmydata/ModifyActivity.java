/*
 * Edits a single user-info value as free text. The caller passes an integer type and a hint
 * through intent extras. The type picks the top bar title, and the text menu hands the entered
 * text back to the caller as the activity result.
 */
package com.seltera.userinfo.business.child.editmydata;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.valmedor.uikit.TopBarView;
import com.seltera.userinfo.R;

/**
 * 描述：修改单项用户信息 activity
 */
public class ModifyActivity extends YRBaseActivity {

    private TopBarView topBar;
    private EditText contentEdit;
    private int titleType;
    private String hint;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_modify;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is needed, because the screen only reads intent extras and returns a
        // result.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The type defaults to 0 when the extra is missing, and 0 matches none of the title cases
        // below.
        titleType = getIntent().getIntExtra(ConfigStrings.decode(""), 0);
        hint = getIntent().getStringExtra(ConfigStrings.decode(""));
        topBar = findViewById(R.id.title_layout);
        contentEdit = findViewById(R.id.et_content);
        contentEdit.setHint(hint);
        topBar.setOnMenuClickListener(new TopBarView.OnMenuClickListener() {
            @Override
            public void onClickImageMenu() {

            }

            @Override
            public void onClickTextMenu() {
                // Only non-empty text sets RESULT_OK with the text as an extra. Empty text
                // finishes without setting a result, so the caller never sees OK for a blank
                // entry.
                if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
                    Intent intent = new Intent();
                    intent.putExtra(ConfigStrings.decode(""), contentEdit.getText().toString());
                    setResult(RESULT_OK, intent);
                }

                finish();
            }
        });
        // Types 3, 8 and 9, and any value outside the listed cases, leave the title unchanged.
        switch (titleType) {
            case 1:
                topBar.setTitle(ConfigStrings.decode(""));
                break;
            case 2:
                topBar.setTitle(ConfigStrings.decode(""));
                break;
            case 4:
                topBar.setTitle(ConfigStrings.decode(""));
                break;
            case 5:
                topBar.setTitle(ConfigStrings.decode(""));
                break;
            case 6:
                topBar.setTitle(ConfigStrings.decode(""));
                break;
            case 7:
                topBar.setTitle(ConfigStrings.decode(""));
                break;
            case 10:
                topBar.setTitle(ConfigStrings.decode(""));
                break;
            case 11:
                topBar.setTitle(ConfigStrings.decode(""));
                break;
        }
        // Taking focus together with SOFT_INPUT_STATE_VISIBLE opens the keyboard as soon as the
        // screen appears.
        contentEdit.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }

}
