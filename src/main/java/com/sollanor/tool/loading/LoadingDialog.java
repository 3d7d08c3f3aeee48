/*
 * Builds a dialog in code: a vertical, centred layout with a spinner and, only when the message is
 * non-empty, a line of text below it. createDialog shows it at once unless the activity is
 * finishing, and returns it either way for the caller to pass to dismissDialog.
 */
package com.sollanor.tool.loading;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A modal loading dialog: a spinner with an optional message.
 */
public class LoadingDialog {

    public static Dialog createDialog(Activity activity, String message, boolean cancelable) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(activity));
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(activity);
            text.setText(message);
            layout.addView(text);
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        // Touches outside never close it; with cancelable true, only the back key can.
        dialog.setCanceledOnTouchOutside(false);
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static Dialog createDefaultDialog(Activity activity) {
        return createDialog(activity, null, true);
    }

    public static void dismissDialog(Dialog dialog) {
        // Accepts null and dialogs that were never shown, such as one created while the activity
        // was finishing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
