/*
 * Feeds a CommonDialogBuilder into AlertDialogBase at show time. applySettings copies the title,
 * message, message gravity and size, button-row gravity, button texts and cancel flags. The HTML
 * flag and custom view stay at the base defaults. Negative and positive clicks are forwarded to
 * onNegClick and onPosClick after the base dismisses the dialog. Several alias setters delegate to
 * one setter per field.
 */
package com.valmedor.uikit.dialog;

import android.content.Context;

/**
 * The app's other alert: title, message, a negative and a positive button reported to the
 * CommonDialogListener (onNegClick / onPosClick).
 */
public class CommonDialog2 extends AlertDialogBase {

    public interface CommonDialogListener {
        void onPosClick();

        void onNegClick();
    }

    /**
     * Read on every show, so changes made through a kept reference to the builder still appear the
     * next time the dialog is shown.
     */
    private final CommonDialogBuilder builder;

    private CommonDialog2(Context context, CommonDialogBuilder builder) {
        super(context);
        this.builder = builder;
    }

    @Override
    void applySettings() {
        title = builder.title;
        message = builder.message;
        messageGravity = builder.messageGravity;
        // An int size widened to float; the default 0 keeps the layout's text size because the
        // base only applies values above zero.
        messageSizeSp = builder.messageSize;
        // Passed to LinearLayout.setGravity on the button row.
        buttonGravity = builder.buttonGravity;
        // With both texts null, the base falls back to a single default positive button, since no
        // custom view is set here.
        negativeText = builder.negativeText;
        positiveText = builder.positiveText;
        cancelable = builder.cancelable;
        canceledOnTouchOutside = builder.canceledOnTouchOutside;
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

    public static class CommonDialogBuilder {
        private final Context context;
        String title;
        String message;
        /**
         * CENTER matches the base class default.
         */
        int messageGravity = android.view.Gravity.CENTER;
        /**
         * 0 means no size was set.
         */
        int messageSize;
        int buttonGravity = android.view.Gravity.CENTER;
        String negativeText;
        String positiveText;
        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;
        CommonDialogListener listener;

        public CommonDialogBuilder(Context context) {
            this.context = context;
        }

        public CommonDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CommonDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public CommonDialogBuilder setContent(String content) {
            return setMessage(content);
        }

        /** Alignment of the message text. */
        public CommonDialogBuilder setGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        public CommonDialogBuilder setMessageGravity(int gravity) {
            return setGravity(gravity);
        }

        public CommonDialogBuilder setContentGravity(int gravity) {
            return setGravity(gravity);
        }

        /** Message text size in sp. */
        public CommonDialogBuilder setMessageSize(int sizeSp) {
            this.messageSize = sizeSp;
            return this;
        }

        /** Alignment of the button row. */
        public CommonDialogBuilder setButtonStyle(int gravity) {
            // Takes a Gravity constant, not a style resource; it only sets the row's gravity.
            this.buttonGravity = gravity;
            return this;
        }

        public CommonDialogBuilder setPositiveText(String text) {
            this.positiveText = text;
            return this;
        }

        public CommonDialogBuilder setPositiveButton(String text) {
            return setPositiveText(text);
        }

        public CommonDialogBuilder setPosText(String text) {
            return setPositiveText(text);
        }

        public CommonDialogBuilder setPosButton(String text) {
            return setPositiveText(text);
        }

        public CommonDialogBuilder setRightText(String text) {
            return setPositiveText(text);
        }

        /** The single button of a one-button dialog. */
        public CommonDialogBuilder setButtonText(String text) {
            // Writes the same field as setPositiveText; the dialog has one button only while the
            // negative text stays null.
            return setPositiveText(text);
        }

        public CommonDialogBuilder setNegativeText(String text) {
            this.negativeText = text;
            return this;
        }

        public CommonDialogBuilder setNegativeButton(String text) {
            return setNegativeText(text);
        }

        public CommonDialogBuilder setNegText(String text) {
            return setNegativeText(text);
        }

        public CommonDialogBuilder setLeftText(String text) {
            return setNegativeText(text);
        }

        public CommonDialogBuilder setCancelable(boolean cancelable) {
            // Touch-outside dismissal also needs this to be true; the base combines the two flags.
            this.cancelable = cancelable;
            return this;
        }

        public CommonDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public CommonDialogBuilder setListener(CommonDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public CommonDialogBuilder setDialogListener(CommonDialogListener listener) {
            return setListener(listener);
        }

        public CommonDialogBuilder setClickListener(CommonDialogListener listener) {
            return setListener(listener);
        }

        /**
         * Each call builds a new dialog that shares this builder.
         */
        public CommonDialog2 create() {
            return new CommonDialog2(context, this);
        }

        public CommonDialog2 build() {
            return create();
        }
    }
}
