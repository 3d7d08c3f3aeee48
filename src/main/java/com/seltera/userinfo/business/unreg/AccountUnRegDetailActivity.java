/*
 * Detail screen for account unregistration that fills one text view with a string resource looked
 * up through AppConfig's getString2; it creates no presenter.
 */
package com.seltera.userinfo.business.unreg;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.ui.AppConfig;
import com.seltera.userinfo.R;

public class AccountUnRegDetailActivity extends YRBaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_unregdetail;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The text is set in onCreate after the base class's onCreate has run, while
        // initEventAndData is left empty.
        super.onCreate(savedInstanceState);
        TextView tv_will_clear = (TextView) findViewById(R.id.tv_will_clear);
        tv_will_clear.setText(AppConfig.getInstance().getString2(R.string.usermodule_property_will_clear));
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is created for this screen.
        return null;
    }

    @Override
    public void onClick(View v) {
    }

}
