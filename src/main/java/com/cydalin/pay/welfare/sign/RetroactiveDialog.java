/*
 * Shows a title-less dialog whose button text comes from AppConfig's string lookup and which stays
 * open when the user taps outside it.
 */
package com.cydalin.pay.welfare.sign;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.mivomex.base.ui.AppConfig;
import com.cydalin.pay.R;

/**
 * 补签弹窗
 */

public class RetroactiveDialog extends Dialog {
    public RetroactiveDialog(Context context) {
        super(context, R.style.pop_base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.pay_dialog_retroactive);
        Button button = this.findViewById(R.id.btn_retroactive);
        button.setText(AppConfig.getInstance().getString2(R.string.pay_clan_can_make_one_more));
    }
}
