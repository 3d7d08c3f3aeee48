package com.cymenia.main.popup.sayhello;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.mmff.ffmm.R;

/**
 * Shown the first time the floating live preview is closed: tells where its auto-play can be turned off.
 */
public class CloseTipDialog extends Dialog {

    public CloseTipDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_dialog_close_tip);
        findViewById(R.id.main_close_tip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
