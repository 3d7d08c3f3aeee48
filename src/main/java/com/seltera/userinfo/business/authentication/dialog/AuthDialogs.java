/*
 * Fills a Dialog with the shared verification layout: a title that hides when empty, a message, a
 * hidden image, an optional cancel button and an OK button. By default both buttons only dismiss;
 * ConfirmDialog and PreviewDialog call bind first and then override the OK listener or the image
 * and message views.
 */
package com.seltera.userinfo.business.authentication.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seltera.userinfo.R;

/** The shared view of the verification dialogs: a title, a message and the buttons each one shows. */
final class AuthDialogs {
    /**
     * Private so the class is only used through its static bind.
     */
    private AuthDialogs() {
    }

    static void bind(final Dialog dialog, String title, String message, boolean withCancel) {
        // Must run before any findViewById, since the views exist only once the layout is set.
        dialog.setContentView(R.layout.userinfo_dialog_auth);
        TextView titleView = dialog.findViewById(R.id.tv_dialog_title);
        titleView.setText(title);
        // A null or empty title hides the title row, e.g. ConfirmDialog passes "".
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.tv_dialog_message)).setText(message);
        // Hidden by default; PreviewDialog turns it back on when its content is a picture.
        dialog.findViewById(R.id.iv_dialog_image).setVisibility(View.GONE);
        dialog.findViewById(R.id.tv_cancel).setVisibility(withCancel ? View.VISIBLE : View.GONE);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Default OK only dismisses; calling setOnClickListener again after bind replaces this
        // listener.
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
