/*
 * Binds all views once in the constructor from an InputDialogBuilder, unlike the alert dialogs
 * that bind on show, so builder changes after create() do not reach the title, hint or input
 * state. The builder is still read at click time for the listener, so setListener after create()
 * does take effect. Each button dismisses the dialog and then calls the listener if one is set.
 */
package com.valmedor.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valmedor.uikit.R;

/**
 * A dialog with a title and one input line: cancel reports OnLeftClickListener, confirm reports
 * onConfirm with the text as typed. Both close the dialog.
 */
public class InputDialog extends Dialog {

    public interface InputDialogListener {
        void OnLeftClickListener();

        void onConfirm(String text);
    }

    private InputDialog(Context context, final InputDialogBuilder builder) {
        super(context, R.style.uikit_Dialog);
        setContentView(R.layout.uikit_dialog_input);
        TextView titleView = findViewById(R.id.uikit_dialog_title);
        titleView.setText(builder.title);
        // Hidden when the title is null or empty.
        titleView.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        final EditText input = findViewById(R.id.uikit_dialog_input);
        input.setHint(builder.hint);
        input.setSingleLine(builder.singleLine);
        // A disabled input still shows its text, and confirm still reports that text.
        input.setEnabled(builder.editable);
        if (builder.defaultText != null) {
            input.setText(builder.defaultText);
            // Puts the cursor after the default text, so for "abc" it sits at index 3 and typing
            // appends.
            input.setSelection(input.getText().length());
        }
        findViewById(R.id.uikit_dialog_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback; with no listener the button only closes the
                // dialog.
                dismiss();
                if (builder.listener != null) {
                    builder.listener.OnLeftClickListener();
                }
            }
        });
        findViewById(R.id.uikit_dialog_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (builder.listener != null) {
                    // The text is sent as typed, untrimmed and possibly empty.
                    builder.listener.onConfirm(input.getText().toString());
                }
            }
        });
    }

    public static class InputDialogBuilder {
        private final Context context;
        String title;
        String hint;
        /**
         * Editable by default; singleLine defaults to false, which allows multi-line input.
         */
        boolean editable = true;
        boolean singleLine;
        String defaultText;
        InputDialogListener listener;

        public InputDialogBuilder(Context context) {
            this.context = context;
        }

        public InputDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public InputDialogBuilder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public InputDialogBuilder setEditable(boolean editable) {
            this.editable = editable;
            return this;
        }

        public InputDialogBuilder setSingleLine(boolean singleLine) {
            this.singleLine = singleLine;
            return this;
        }

        public InputDialogBuilder setDefaultText(String text) {
            this.defaultText = text;
            return this;
        }

        public InputDialogBuilder setListener(InputDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public InputDialog create() {
            return new InputDialog(context, this);
        }
    }
}
