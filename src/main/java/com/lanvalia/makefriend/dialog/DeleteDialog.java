/*
 * Shows a titleless confirmation dialog whose title depends on an integer type, and forwards taps
 * on its OK and cancel views to a caller-supplied listener. Neither button dismisses the dialog
 * itself: the listener gets the dialog instance and decides whether to close it.
 */
package com.lanvalia.makefriend.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.lanvalia.makefriend.R;

public class DeleteDialog extends Dialog {

    private DialogClickListener listener;

    /**
     * Chooses the title: a value of 1 picks the first string, and any other value picks the
     * second.
     */
    private int type;

    public DeleteDialog(Context context, int type, DialogClickListener listener) {
        super(context, R.style.pop_base_dialog);
        this.listener = listener;
        this.type = type;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window feature requests
        // once the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.makefriend_dialog_delete);

        TextView tvTitle = findViewById(R.id.tv_title);
        if (type == 1) {
            tvTitle.setText(ConfigStrings.getString(""));
        } else {
            tvTitle.setText(ConfigStrings.getString(""));
        }

        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, both buttons do nothing.
                if (listener != null) {
                    listener.onConfirm(DeleteDialog.this);
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(DeleteDialog.this);
                }
            }
        });

    }

    public interface DialogClickListener {

         void onConfirm(Dialog dialog);

         void onCancel(Dialog dialog);
    }
}
