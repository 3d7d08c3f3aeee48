/*
 * Shows a dialog with a close button and a send-gift button, each of which reports to an optional
 * LuckDialogListener and then dismisses the dialog. The layout and click handlers are set up in
 * onCreate, which Dialog runs when the dialog is first shown. setListener can be called before or
 * after showing, because the handlers read the field only at click time.
 */
package com.cydalin.pay.luckrecharge;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.cydalin.pay.R;

public class LuckUserPackageDialog extends Dialog {

    private LuckDialogListener listener;
    public LuckUserPackageDialog(Context context) {
        // Applies the pop_base_dialog theme to the window.
        super(context, R.style.pop_base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Stops outside touches from dismissing it; the back key is not disabled here, so it can
        // still cancel the dialog without calling either listener method.
        setCanceledOnTouchOutside(false);
        //加载生成布局，初始化
        setContentView(R.layout.pay_dialog_luck_user_package);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, the button only dismisses the dialog.
                if (listener != null) {
                    listener.onCloseClick();
                }
                dismiss();
            }
        });

        findViewById(R.id.iv_send_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // payMoney runs before dismiss, so the listener is called while the dialog is
                    // still showing.
                    listener.payMoney();
                }
                dismiss();
            }
        });
    }

    public void setListener(LuckDialogListener listener) {
        this.listener = listener;
    }

    public interface LuckDialogListener{
        void payMoney();
        void onCloseClick();
    }
}
