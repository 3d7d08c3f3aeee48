package com.brisatia.loginmodule;

import android.os.Bundle;
import android.view.Window;

import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;

/**
 * Base of the launch and login screens: like every screen, but shown without a title bar.
 */
public abstract class BaseLoginActivity<P extends BasePresenter> extends YRBaseActivity<P> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}
