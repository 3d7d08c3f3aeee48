/*
 * Shows a title and the rules text, aligned to START by default, with one button that always shows
 * the default positive text. Both click hooks are empty, so the button only closes the dialog
 * through the base class. The cancel flags stay at the base defaults.
 */
package com.valmedor.uikit.dialog;

import android.content.Context;

/** A rules page in a dialog: title, the rules text, and one button that closes it. */
public class RuleDialog extends AlertDialogBase {

    private final Builder builder;

    private RuleDialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }

    @Override
    void applySettings() {
        title = builder.title;
        message = builder.message;
        messageGravity = builder.gravity;
        messageSizeSp = builder.messageSize;
        // Empty rather than null, which makes the base show the default positive text; the
        // negative button stays hidden because negativeText is never set.
        positiveText = "";
    }

    @Override
    void onNegativeClick() {
    }

    @Override
    void onPositiveClick() {
    }

    public static class Builder {
        private final Context context;
        String title;
        String message;
        int gravity = android.view.Gravity.START;
        /**
         * 0 keeps the layout's text size.
         */
        int messageSize;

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

        /** Alignment of the rules text. */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** Rules text size in sp. */
        public Builder setMessageSize(int sizeSp) {
            this.messageSize = sizeSp;
            return this;
        }

        public RuleDialog build() {
            return new RuleDialog(context, this);
        }
    }
}
