/*
 * A dialog with a confirm button and a close button. Confirming dismisses it and then calls the
 * listener's onConfirm; closing it or touching outside it only dismisses it.
 */
package com.prilelia.livemodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.prilelia.livemodule.R;

/**
 * 首次进入直播推荐页的引导弹窗：确认后进入推荐的第一个直播间
 */
public class GuideDialog extends Dialog {

    public interface Listener {
        void onConfirm();
    }

    /**
     * Optional, and must be set before the confirm button is clicked.
     */
    private Listener listener;

    public GuideDialog(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livemodule_dialog_guide);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.livemodule_tv_guide_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the dialog is already gone when the listener
                // acts; with no listener set, the click only dismisses.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        findViewById(R.id.livemodule_tv_guide_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
