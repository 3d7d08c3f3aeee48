/*
 * Shows a transparent, full-screen guide overlay and gives its cover a dimmed shadow background
 * sized from the screen width and two dp insets. Tapping skip only closes it. Tapping the cover
 * closes it and then calls the optional OnCoverClickListener. The listener is read at click time,
 * so setCoverClickListener works any time before the tap.
 */
package com.seltera.userinfo.business.child.friend;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.sollanor.tool.DeviceUtils;
import com.valmedor.uikit.ShadowDrawable;
import com.seltera.userinfo.R;

public class TrickGuideDialog extends Dialog {

    Context context;
    OnCoverClickListener listener;

    public void setCoverClickListener(OnCoverClickListener listener) {
        this.listener = listener;
    }

    public TrickGuideDialog(Context context) {
        super(context, R.style.pop_transparent_dialog);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below; otherwise Android rejects
        // the request with an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // Matching the parent in both directions, together with zero decor padding, lets the
        // overlay cover the whole window.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        setContentView(R.layout.userinfo_guide_trick01_dialog);

        int screen_width = DeviceUtils.getScreenWidth(context);
        // The insets are converted from dp, so their physical size is the same on any screen
        // density.
        int top_padding = DeviceUtils.dpToPx(context, 49.0F);
        int bottom_padding = DeviceUtils.dpToPx(context, 108.0F);
        // The fill is black at alpha 0xB2, about 70% opaque.
        ShadowDrawable shadowDrawable = new ShadowDrawable(new ColorDrawable(0xB2000000), 0, top_padding, screen_width, bottom_padding);
        findViewById(R.id.rl_cover).setBackground(shadowDrawable);

        findViewById(R.id.tv_btn_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrickGuideDialog.this.dismiss();
            }
        });
        findViewById(R.id.rl_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because the dialog is dismissed first, the listener runs after the dialog has
                // closed.
                TrickGuideDialog.this.dismiss();
                if(listener != null){
                    listener.onCoverClick();
                }
            }
        });

    }

    /**
     * This callback fires only on a cover tap, never on skip.
     */
    public interface OnCoverClickListener{
        public  void onCoverClick();
    }


}
