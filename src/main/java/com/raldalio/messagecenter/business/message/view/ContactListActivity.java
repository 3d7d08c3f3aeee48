package com.raldalio.messagecenter.business.message.view;

import android.os.Bundle;

import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;

/**
 * One of the message center's lists (gentlemen, nearby, intimate), opened from the Message tab's header, as a
 * screen of its own: the fragment whose class the extra {@link #EXTRA_LIST} names.
 */
public class ContactListActivity extends YRBaseActivity<BasePresenter> {

    public static final String EXTRA_LIST = "list";

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, getSupportFragmentManager()
                    .getFragmentFactory().instantiate(getClassLoader(), getIntent().getStringExtra(EXTRA_LIST))).commit();
        }
    }
}
