package com.lorvelia.discovermodule.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvelia.discovermodule.DiscoverRouter;
import com.lorvelia.discovermodule.R;
import com.zalvotix.usermanager.constant.OriginType;

/**
 * Asks the user to pay for a locked small video: the price line, a line offering the membership
 * page (opened with the origin and the video), a pay button and a close button.
 */
public class PayDialog extends Dialog {

    public interface PayDialogListener {
        void payMoney();

        void onCloseclick();
    }

    private final TextView titleText;

    /**
     * @param title        the price line
     * @param message      the membership line
     * @param showMessage  whether the membership line is shown
     * @param cancelable   whether back / a touch outside closes the dialog
     */
    public PayDialog(final Context context, String title, String message, boolean showMessage, boolean cancelable,
                     final OriginType originType, final int videoId, final PayDialogListener listener) {
        super(context);
        setContentView(R.layout.discover_dialog_pay);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);

        titleText = findViewById(R.id.tv_pay_title);
        titleText.setText(title);
        TextView messageText = findViewById(R.id.tv_pay_message);
        messageText.setText(message);
        messageText.setVisibility(showMessage ? View.VISIBLE : View.GONE);
        messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                DiscoverRouter.openRouteWithType(context, originType, videoId);
            }
        });
        findViewById(R.id.tv_pay_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.payMoney();
            }
        });
        findViewById(R.id.iv_pay_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCloseclick();
            }
        });
    }

    /** Replaces the price line (the dialog is kept and shown again for the next locked video). */
    public void setMessage(String message) {
        titleText.setText(message);
    }
}
