/*
 * Shows a tip after a snap picture has been destroyed, and the caller chooses one of two texts
 * through an int type in the intent. initEventAndData binds the tip view before initData writes to
 * it.
 */
package com.raldalio.messagecenter.business.session;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.raldalio.messagecenter.R;

public class WatchSnapChatPictureActivity3 extends YRBaseActivity {
    private TextView tip_text;
    private int mType;

    public static void actionStart(Context contex, int type) {
        Intent intent = new Intent(contex, WatchSnapChatPictureActivity3.class);
        // The key written here must match the one initData reads, or the type falls back to its
        // default.
        intent.putExtra(ConfigStrings.getString(""), type);
        contex.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.msgcenter_glx_watch_snapchat_activity_destory;
    }

    public void initData() {
        // A missing extra defaults to type 1, while values other than 1 or 2 leave the layout's
        // own text unchanged.
        mType = getIntent().getIntExtra(ConfigStrings.getString(""), 1);
        switch (mType) {
            case 1:
                tip_text.setText(ConfigStrings.getString(""));
                break;
            case 2:
                tip_text.setText(ConfigStrings.getString(""));
                break;
            default:
                break;
        }
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        tip_text = (TextView) findViewById(R.id.tip_text);
        initData();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

}
