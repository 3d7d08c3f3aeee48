/*
 * Maps a Builder onto AlertDialogBase at show time and normalises the button texts, so the
 * positive button is always shown and the negative one only for non-empty text. Clicks reach
 * onNegClick or onPosClick after the base dismisses the dialog. canceledOnTouchOutside is not
 * copied, so it keeps the base default.
 */
package com.valmedor.uikit.dialog;

import android.content.Context;
import android.text.TextUtils;

/**
 * A notice with a title, a message and a positive button, plus a negative button when its text is
 * not empty. Buttons are reported to the OnDialogActionListener.
 */
public class MessageDialog extends AlertDialogBase {

    public interface OnDialogActionListener {
        void onNegClick();

        void onPosClick();
    }

    private final Builder builder;

    private MessageDialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }

    @Override
    void applySettings() {
        title = builder.title;
        message = builder.message;
        messageGravity = builder.gravity;
        // Null becomes empty, which the base shows as the default positive text; without a
        // setPositiveText call the dialog still has one button.
        positiveText = builder.positiveText == null ? "" : builder.positiveText;
        // Empty or null becomes null, which hides the button; "" gives a one-button dialog and
        // "Later" gives two.
        negativeText = TextUtils.isEmpty(builder.negativeText) ? null : builder.negativeText;
        // With cancelable false, touch-outside dismissal is also off, since the base ANDs the two
        // flags.
        cancelable = builder.cancelable;
    }

    @Override
    void onNegativeClick() {
        if (builder.listener != null) {
            builder.listener.onNegClick();
        }
    }

    @Override
    void onPositiveClick() {
        if (builder.listener != null) {
            builder.listener.onPosClick();
        }
    }

    public static class Builder {
        private final Context context;
        String title;
        String message;
        int gravity = android.view.Gravity.CENTER;
        String positiveText;
        String negativeText;
        boolean cancelable = true;
        OnDialogActionListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveText(String text) {
            this.positiveText = text;
            return this;
        }

        /** The negative button's text; empty for no negative button. */
        public Builder setNegativeText(String text) {
            this.negativeText = text;
            return this;
        }

        /** Alignment of the message text. */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setListener(OnDialogActionListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog on this builder.
         */
        public MessageDialog build() {
            return new MessageDialog(context, this);
        }
    }
}
