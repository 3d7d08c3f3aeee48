/*
 * Shows a full-screen guide overlay. onCreate clears the window's title, padding and background so
 * the layout userinfo_guide_trick02_dialog covers the whole screen, then paints a dimmed
 * ShadowDrawable on rl_cover. Tapping the skip text only dismisses. Tapping the cover dismisses
 * and then calls onCoverClick on the listener, if one was set through setCloseListener before the
 * tap.
 */
package com.seltera.userinfo.business.child.friend;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.sollanor.tool.DeviceUtils;
import com.valmedor.uikit.ShadowDrawable;
import com.seltera.userinfo.R;

public class GuideTrick02Dialog extends Dialog {

    /**
     * Stored by the constructor because onCreate needs it for the screen width and the dp
     * conversions.
     */
    Context context;
    /**
     * Optional; while it is null, cover taps only dismiss.
     */
    CloseListener closeListener;

    public GuideTrick02Dialog(Context context) {
        super(context, R.style.pop_transparent_dialog);
        this.context = context;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after the content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // Zero decor padding, a MATCH_PARENT size and a transparent decor background let the
        // layout reach every screen edge instead of the theme's default box.
        win.getDecorView().setPadding(0, 0, 0, 0);
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        setContentView(R.layout.userinfo_guide_trick02_dialog);
        // The cover's drawable wraps 0xB2000000, which is black at alpha 0xB2 (178 of 255, about
        // 70% opaque). It is given 0, 118dp, the screen width and 118 + 59 = 177dp, so the two dp
        // values are 59dp apart.
        int screenWidth = DeviceUtils.getScreenWidth(context);
        //遮罩
        findViewById(R.id.rl_cover).setBackground(new ShadowDrawable(
                new ColorDrawable(0xB2000000),
                0,
                DeviceUtils.dpToPx(context, 118),
                screenWidth,
                DeviceUtils.dpToPx(context, 118 + 59)));
        findViewById(R.id.tv_btn_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The skip path closes the guide without notifying closeListener.
                dismiss();
            }
        });
        findViewById(R.id.rl_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the callback runs with this dialog already closing.
                dismiss();
                if (closeListener != null) {
                    closeListener.onCoverClick();
                }
            }
        });
    }

    /**
     * Implemented by the caller to learn that the cover, not the skip text, closed the guide.
     */
    public interface CloseListener {
        void onCoverClick();
    }
}
