/*
 * Shows a fixed-width, centred dialog whose close button only dismisses it and whose VIP button
 * dismisses it and navigates with the album id. The static shownTip remembers the last tip shown,
 * so a second call for the same activity is ignored while that tip is showing.
 */
package com.dalronor.privatemodule.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalronor.privatemodule.PrivateNavigator;
import com.dalronor.privatemodule.R;
import com.sollanor.tool.DeviceUtils;

/**
 * The "become VIP to see more" tip over an album: closing it keeps the viewer, its button opens the VIP page
 * for this album. One tip at a time.
 */
public class VipTipHelper {

    private static Dialog shownTip;

    public static void showVipTip(final Activity activity, boolean isMyPrivate, final int albumId) {
        // A tip showing for another activity does not block this one; the new tip then replaces it
        // in shownTip.
        if (shownTip != null && shownTip.isShowing() && shownTip.getOwnerActivity() == activity) {
            return;
        }
        final Dialog tip = new Dialog(activity);
        tip.setOwnerActivity(activity);
        View content = LayoutInflater.from(activity).inflate(R.layout.private_be_pic_siv_tip_dialog, null);
        content.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip.dismiss();
            }
        });
        content.findViewById(R.id.be_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip.dismiss();
                PrivateNavigator.navigate(activity, 4, albumId);
            }
        });
        tip.setContentView(content);
        Window window = tip.getWindow();
        // A transparent window background means only the inflated layout's own look shows around
        // the content.
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = DeviceUtils.dpToPx(activity, 285.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Neither the back key nor an outside touch closes it, so only its two buttons do.
        tip.setCanceledOnTouchOutside(false);
        tip.setCancelable(false);
        tip.show();
        shownTip = tip;
    }
}
