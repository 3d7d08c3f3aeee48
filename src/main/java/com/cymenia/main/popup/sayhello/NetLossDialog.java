/*
 * Shows a dialog built from the main_dialog_net_loss layout with two buttons: cancel closes it,
 * and go_set starts an activity for an intent action read from ConfigStrings. It has no presenter,
 * so initPresenter returns null.
 */
package com.cymenia.main.popup.sayhello;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BaseDialog;
import com.mivomex.base.mvp.BasePresenter;
import com.mmff.ffmm.R;

public class NetLossDialog extends BaseDialog {
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        mRootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRootView.findViewById(R.id.go_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after this call, and the intent carries only the action
                // string, with no extras.
                mActivity.startActivity(new Intent(ConfigStrings.getString("")));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_dialog_net_loss;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
