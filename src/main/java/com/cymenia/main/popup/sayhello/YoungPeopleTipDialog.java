/*
 * Default-themed, untitled dialog with two buttons: the close button dismisses and notifies an
 * optional close listener, while the go-to button dismisses and routes to a configured destination
 * without calling the listener.
 */
package com.cymenia.main.popup.sayhello;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.cymenia.ConfigStrings;
import com.mmff.ffmm.R;
import com.cyledex.router.Router;

/**
 * @desc: 青少年提示
 */
public class YoungPeopleTipDialog extends Dialog {

    public YoungPeopleTipDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside touches do not dismiss, but the back key still does, since setCancelable is left
        // on; that path does not reach the close listener.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.main_dialog_young_people_tip);



        findViewById(R.id.youngpeople_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭
                dismiss();
                if (closeListener != null) {
                    closeListener.onCloseClick();
                }
            }
        });

        findViewById(R.id.youngpeople_goto_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                // Routing uses getContext() after dismiss, which still returns the dialog's
                // context.
                Router.getInstance().route(ConfigStrings.getString("")).navigate(getContext());
            }
        });
    }


    /**
     * Optional; when null, closing skips the callback.
     */
    private YoungPeopleTipDialog.OnCloseClickListener closeListener;

    void setOnCloseClick(YoungPeopleTipDialog.OnCloseClickListener onCloseClick) {
        this.closeListener = onCloseClick;
    }

    public interface OnCloseClickListener {

        void onCloseClick();

    }
}
