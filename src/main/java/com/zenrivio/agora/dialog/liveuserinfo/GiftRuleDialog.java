/*
 * Shows a static gift-rules layout as a bottom-anchored dialog that has no presenter and whose
 * only action is closing itself from the iv_close button.
 */
package com.zenrivio.agora.dialog.liveuserinfo;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.zenrivio.agora.R;
import com.mivomex.base.mvp.BaseDialog;
import com.mivomex.base.mvp.BasePresenter;

public class GiftRuleDialog extends BaseDialog {

    private void initView() {
        mRootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrPage();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_liveroom_gift_rule;
    }

    @Override
    protected float getDimAmount() {
        return 0;
    }

    @Override
    protected float getLayoutWidth() {
        return 1f;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The layout is static, so the only setup is wiring the close button.
        initView();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Takes no arguments, so there is no state to restore when the dialog is recreated.
     */
    public static GiftRuleDialog newInstance() {
        return new GiftRuleDialog();
    }
}
