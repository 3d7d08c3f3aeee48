/*
 * Adapts a mutable Builder to AlertDialogBase. The dialog keeps a reference to the builder and, on
 * every show, copies the title, message, HTML flag, custom view, button texts and cancel flags in
 * applySettings. Left maps to the base's negative button and right to its positive one; each is
 * forwarded to OnLeftClickListener or OnRightClickListener when a listener is set. Many setters
 * and nested types are aliases that delegate to one implementation, so every name writes the same
 * fields.
 */
package com.valmedor.uikit.dialog;

import android.content.Context;
import android.view.View;

/**
 * The app's two-button alert: title, message (or a custom view), a left (cancel) and a right
 * (confirm) button reported to the click listener. The dialog reads its builder when it is shown,
 * so settings made on {@link #builder} after create() still apply.
 */
public class CommonDialog extends AlertDialogBase {

    /** Left and right button callbacks. The other listener names below are the same callbacks. */
    public interface OnDialogClickListener {
        void OnLeftClickListener();

        void OnRightClickListener();
    }

    /**
     * Marker subtypes with no members; any of them can be passed to setListener because it takes
     * the parent type.
     */
    public interface DialogClickListener extends OnDialogClickListener {
    }

    public interface ClickListener extends OnDialogClickListener {
    }

    public interface CommonDialogClickListener extends OnDialogClickListener {
    }

    /**
     * The same builder can back several dialogs from repeated create() calls, and each of them
     * reads the builder's current state.
     */
    public final Builder builder;

    private CommonDialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }

    @Override
    void applySettings() {
        title = builder.title;
        message = builder.message;
        htmlEnabled = builder.htmlEnabled;
        // A non-null view hides the message and, when both button texts are null, also suppresses
        // the default button.
        customView = builder.view;
        // A null left or right text hides that button; with both null and no view, the base still
        // adds a default right button.
        negativeText = builder.leftText;
        positiveText = builder.rightText;
        cancelable = builder.cancelable;
        canceledOnTouchOutside = builder.canceledOnTouchOutside;
    }

    @Override
    void onNegativeClick() {
        // Without a listener a click only dismisses the dialog.
        if (builder.listener != null) {
            builder.listener.OnLeftClickListener();
        }
    }

    @Override
    void onPositiveClick() {
        if (builder.listener != null) {
            builder.listener.OnRightClickListener();
        }
    }

    public static class Builder {
        final Context context;
        String title;
        String message;
        boolean htmlEnabled;
        View view;
        String leftText;
        String rightText;
        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;
        OnDialogClickListener listener;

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

        /**
         * Alias of setMessage, like the other one-line setters below that delegate to a single
         * setter.
         */
        public Builder setContent(String content) {
            return setMessage(content);
        }

        /** The message is HTML (colours, line breaks). */
        public Builder setHtmlEnabled(boolean htmlEnabled) {
            this.htmlEnabled = htmlEnabled;
            return this;
        }

        /** A custom view in place of the message. */
        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setLeftText(String text) {
            this.leftText = text;
            return this;
        }

        public Builder setNegativeText(String text) {
            return setLeftText(text);
        }

        public Builder setNegativeButton(String text) {
            return setLeftText(text);
        }

        public Builder setRightText(String text) {
            this.rightText = text;
            return this;
        }

        public Builder setPositiveText(String text) {
            return setRightText(text);
        }

        public Builder setPositiveButton(String text) {
            return setRightText(text);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setListener(OnDialogClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setClickListener(OnDialogClickListener listener) {
            return setListener(listener);
        }

        public Builder setOnDialogClickListener(OnDialogClickListener listener) {
            return setListener(listener);
        }

        /**
         * Each call makes a new dialog bound to this same builder.
         */
        public CommonDialog create() {
            return new CommonDialog(context, this);
        }

        public CommonDialog build() {
            return create();
        }
    }

    /** The same builder under the other names the app uses. */
    public static class CommonDialogBuilder extends Builder {
        public CommonDialogBuilder(Context context) {
            super(context);
        }
    }

    /**
     * An alias type with no members; its inherited setters return Builder, so a chain after the
     * first call is typed as Builder.
     */
    public static class DialogBuilder extends Builder {
        public DialogBuilder(Context context) {
            super(context);
        }
    }
}
