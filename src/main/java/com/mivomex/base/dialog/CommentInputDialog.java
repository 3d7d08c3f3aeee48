/*
 * Bottom comment box: onCreate builds a full-width window at the bottom and wires the send button,
 * which passes trimmed, non-blank text to the listener and closes the dialog. Every dismissal,
 * including the one after a send, also calls the listener's dismiss.
 */
package com.mivomex.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.mivomex.base.R;

/**
 * Bottom input for a comment or a reply: "send" hands the text to the listener and closes the
 * dialog; an empty text is not sent.
 */
public class CommentInputDialog extends Dialog {

    public interface OnTextSendListener {
        void onTextSend(String content);

        /**
         * Called from the dialog's dismiss listener on every close, after onTextSend when text was
         * sent.
         */
        void dismiss();
    }

    private final String hint;
    private OnTextSendListener listener;

    public CommentInputDialog(Context context, int themeResId) {
        this(context, themeResId, null);
    }

    public CommentInputDialog(Context context, int themeResId, String hint) {
        super(context, themeResId);
        this.hint = hint;
    }

    public void setOnTextSendListener(OnTextSendListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_dialog_comment_input);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final EditText input = findViewById(R.id.et_comment_input);
        // An empty or null hint leaves whatever hint the layout defines.
        if (!TextUtils.isEmpty(hint)) {
            input.setHint(hint);
        }
        findViewById(R.id.tv_comment_send).setOnClickListener(v -> {
            // The text is trimmed first, so whitespace-only input counts as empty and the dialog
            // stays open.
            String content = input.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // The listener is read at click time, so it may be set after the dialog is shown. With
            // no listener the text is dropped, but the dialog still closes.
            if (listener != null) {
                listener.onTextSend(content);
            }
            dismiss();
        });
        setOnDismissListener(dialog -> {
            if (listener != null) {
                listener.dismiss();
            }
        });
    }
}
