/*
 * Shows a payment-success dialog that the user cannot dismiss by tapping outside it. If a
 * non-empty message was given, it replaces the title set in the layout. The iv_bind button closes
 * the dialog and then navigates through Router to a route looked up in ConfigStrings. The
 * iv_cancel button only closes the dialog.
 */
package com.mivomex.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.R;
import com.cyledex.router.Router;

/**
 * 充值成功dialog
 */

public class PaySuccessDialog extends Dialog {
    //提示内容
    private String message;


    public PaySuccessDialog(Context context) {
        super(context, R.style.pop_base_dialog);
    }

    public PaySuccessDialog(Context context, String message) {
        super(context, R.style.pop_base_dialog);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.base_dialog_pay_success);
        TextView tvTitle = findViewById(R.id.tv_title);
        // A null or empty message leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(message)) {
            tvTitle.setText(message);
        }
        findViewById(R.id.iv_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before navigating, and getContext() is still valid for
                // the navigation call.
                dismiss();
                Router.getInstance().build(ConfigStrings.getString("")).navigation(getContext());
            }
        });
        findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
