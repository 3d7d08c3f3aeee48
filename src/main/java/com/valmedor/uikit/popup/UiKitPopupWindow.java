package com.valmedor.uikit.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A choice panel that slides in at the bottom of the page over a dimmed page; a tap outside or
 * back closes it, as does the caller once a choice is made.
 */
public class UiKitPopupWindow extends PopupWindow {

    private static final float DIM = 0.5f;

    private final Activity activity;

    public UiKitPopupWindow(View contentView, Activity activity) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setPageAlpha(1f);
            }
        });
    }

    /** Shows the panel at the bottom of the window the anchor is in. */
    public void show(View anchor) {
        setPageAlpha(DIM);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void setPageAlpha(float alpha) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        android.view.WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
