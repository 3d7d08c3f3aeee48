/*
 * Works as a pass-through screen. It reads a single-chat account id from the launching intent and
 * hands it to SessionHelper to open a one-to-one session. It then closes itself on every path.
 */
package com.raldalio.messagecenter.business.session;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.raldalio.messagecenter.session.SessionHelper;
import com.cymenia.ConfigStrings;

/**
 * @description :仅显示单聊的聊天窗口
 */
public class P2PSessionPreviewActivity extends YRBaseActivity {

    public static final String EXTRA_KEY_ACCOUNT = ConfigStrings.getString("");

    private String mUserIMId;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // If the intent lacks the extra, getStringExtra returns null, which TextUtils.isEmpty
        // treats the same as an empty id.
        mUserIMId = intent.getStringExtra(EXTRA_KEY_ACCOUNT);
        if (TextUtils.isEmpty(mUserIMId)) {
            finish();
        } else {
            SessionHelper.startP2PSession(mContext,mUserIMId);
        }
        finish();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

}
