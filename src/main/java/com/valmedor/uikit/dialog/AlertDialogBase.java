/*
 * Base that turns plain fields into the shared alert layout. Subclasses fill the fields in
 * applySettings, which show() calls before bindViews and the real show, so every display re-reads
 * the settings and re-binds the views. bindViews chooses between the custom view and the message,
 * applies the cancel flags and decides which buttons to show. bindButton makes each button dismiss
 * the dialog and then call onPositiveClick or onNegativeClick.
 */
package com.valmedor.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmedor.uikit.R;

/**
 * The centred alert the uikit dialogs share: a title, a message or a custom view, and up to two
 * buttons. A tap on a button closes the dialog and then reports the button. A button is shown when
 * its text was given (an empty text shows the default word); with no button and no custom view a
 * single default button lets the user close the dialog.
 */
abstract class AlertDialogBase extends Dialog {

    String title;
    CharSequence message;
    boolean htmlEnabled;
    /**
     * When non-null it replaces the message and also stops the default button from being added.
     */
    View customView;
    int messageGravity = Gravity.CENTER;
    /**
     * Text size in sp; zero or less keeps the layout's size.
     */
    float messageSizeSp;
    int buttonGravity = Gravity.CENTER;
    String negativeText;
    String positiveText;
    boolean cancelable = true;
    boolean canceledOnTouchOutside = true;

    AlertDialogBase(Context context) {
        super(context, R.style.uikit_Dialog);
        setContentView(R.layout.uikit_dialog_common);
    }

    /** Copies the builder's settings into the fields above; called right before showing. */
    abstract void applySettings();

    abstract void onNegativeClick();

    abstract void onPositiveClick();

    @Override
    public void show() {
        // Settings must be copied before binding, and binding must happen before super.show() so
        // the dialog appears already filled in.
        applySettings();
        bindViews();
        super.show();
    }

    private void bindViews() {
        setCancelable(cancelable);
        // Touch-outside dismissal is on only when the dialog is cancelable at all, so
        // cancelable=false overrides canceledOnTouchOutside=true.
        setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);

        TextView titleView = findViewById(R.id.uikit_dialog_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        TextView messageView = findViewById(R.id.uikit_dialog_message);
        FrameLayout content = findViewById(R.id.uikit_dialog_content);
        // Cleared on every show so that calling show() again does not add the custom view a second
        // time.
        content.removeAllViews();
        if (customView != null) {
            // A view can have only one parent, and addView throws IllegalStateException for a
            // child that already has one, so the view is first detached from any layout the caller
            // placed it in.
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            content.addView(customView);
            content.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            CharSequence text = message;
            // HTML is parsed only when it is enabled and a message exists; otherwise the text is
            // shown as given.
            if (htmlEnabled && message != null) {
                text = Html.fromHtml(message.toString(), Html.FROM_HTML_MODE_LEGACY);
            }
            messageView.setText(text);
            messageView.setGravity(messageGravity);
            if (messageSizeSp > 0) {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageSizeSp);
            }
            // Tests the text actually shown, so a null or empty message hides the message row.
            messageView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }

        String negative = negativeText;
        String positive = positiveText;
        // With no button texts and no custom view, an empty positive text forces one button; for
        // example, a title and message with no texts gives a single button with the default
        // positive text.
        if (negative == null && positive == null && customView == null) {
            positive = "";
        }
        LinearLayout buttons = findViewById(R.id.uikit_dialog_buttons);
        buttons.setGravity(buttonGravity);
        // The whole row is hidden only when both texts are null.
        buttons.setVisibility(negative == null && positive == null ? View.GONE : View.VISIBLE);
        bindButton((TextView) findViewById(R.id.uikit_dialog_negative), negative, R.string.uikit_dialog_cancel, false);
        bindButton((TextView) findViewById(R.id.uikit_dialog_positive), positive, R.string.uikit_dialog_ok, true);
    }

    /**
     * positive is true for the right button; the click handler is set again on every show,
     * replacing the previous one.
     */
    private void bindButton(TextView button, String text, int defaultText, final boolean positive) {
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(text)) {
            button.setText(defaultText);
        } else {
            button.setText(text);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then runs the subclass callback.
                dismiss();
                if (positive) {
                    onPositiveClick();
                } else {
                    onNegativeClick();
                }
            }
        });
    }
}
