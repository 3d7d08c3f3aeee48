/*
 * Shows a titleless dialog in the base dialog style whose only button dismisses it.
 */
package com.mivomex.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.mivomex.base.R;

/**
 * Tells the user that the page cannot be shown; "OK" closes it.
 */
public class HintDialog extends Dialog {

    public HintDialog(Context context) {
        super(context, R.style.pop_base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_dialog_hint);
        findViewById(R.id.tv_hint_ok).setOnClickListener(v -> dismiss());
    }
}
