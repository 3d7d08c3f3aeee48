package com.seltera.userinfo.business.authentication.dialog;

import android.app.Dialog;
import android.content.Context;

import com.seltera.userinfo.R;

/** Tells that the verification was submitted and is under review. */
public class AuthSubmitDialog extends Dialog {

    public AuthSubmitDialog(Context context, String title, String message) {
        super(context, R.style.pop_base_dialog);
        AuthDialogs.bind(this, title, message, false);
    }
}
