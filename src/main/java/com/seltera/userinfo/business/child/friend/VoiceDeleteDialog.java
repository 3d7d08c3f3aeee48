/*
 * Asks the user to confirm a voice deletion. The dismiss button only closes the dialog. The delete
 * button closes it and then passes the clicked view to confirmListener. Setting
 * setCanceledOnTouchOutside(false) means a tap outside the dialog leaves it open.
 */
package com.seltera.userinfo.business.child.friend;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.seltera.userinfo.R;

public class VoiceDeleteDialog extends Dialog {
    /**
     * Checked for null at click time, so it can be assigned any time before the user taps delete.
     */
    public View.OnClickListener confirmListener;

    public VoiceDeleteDialog(Context context) {
        super(context, R.style.pop_base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.userinfo_dialog_voice_delete);
        findViewById(R.id.tv_btn_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissing when the listener runs.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
    }
}
