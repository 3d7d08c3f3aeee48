package com.seltera.userinfo.business.authentication.dialog;

import android.app.Dialog;
import android.content.Context;

import com.seltera.userinfo.R;

/** The result of a verification step (submitted / passed), closed with OK. */
public class AuthResultDialog extends Dialog {

    public AuthResultDialog(Context context, String title, String message) {
        super(context, R.style.pop_base_dialog);
        AuthDialogs.bind(this, title, message, false);
    }
}
