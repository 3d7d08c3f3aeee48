/*
 * Asks the user to confirm a choice, with cancel and OK buttons from AuthDialogs. After
 * construction the caller sets an OnOkClickListener; OK dismisses the dialog and then calls it,
 * while cancel only dismisses.
 */
package com.seltera.userinfo.business.authentication.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.seltera.userinfo.R;

/** Asks to confirm a choice (personal verification); OK runs the listener. */
public class ConfirmDialog extends Dialog {

    public interface OnOkClickListener {
        void onOkClick();
    }

    private OnOkClickListener listener;

    public ConfirmDialog(Context context) {
        super(context, R.style.pop_base_dialog);
        // Empty title hides the title row; true shows the cancel button, which keeps its
        // dismiss-only listener.
        AuthDialogs.bind(this, "", "Confirm your choice?", true);
        // Replaces the dismiss-only OK listener that bind just installed.
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is optional; without one OK only closes the dialog.
                if (listener != null) {
                    listener.onOkClick();
                }
            }
        });
    }

    public void setOnOkClickListener(OnOkClickListener listener) {
        this.listener = listener;
    }
}
