/*
 * Shows another full-screen guide overlay, set up like GuideTrick02Dialog. The window loses its
 * title, padding and background so userinfo_guide_trick03_dialog fills the screen, and rl_cover
 * gets a dimmed ShadowDrawable whose vertical values are measured up from the bottom edge. The
 * skip text and the cover both only dismiss, and no callback is offered.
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

public class GuideTrick03Dialog extends Dialog {

    Context context;

    public GuideTrick03Dialog(Context context) {
        super(context, R.style.pop_transparent_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        win.getDecorView().setPadding(0, 0, 0, 0);
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        setContentView(R.layout.userinfo_guide_trick03_dialog);
        int screenWidth = DeviceUtils.getScreenWidth(context);
        // Screen height is read because the values below are offsets from the bottom of the
        // screen.
        int screenHeight = DeviceUtils.getScreenHeight(context);
        // Values are 20dp from the left, screenHeight minus 85dp, screenWidth minus 20dp,
        // screenHeight minus 40dp, then 25dp twice. For example, with screenHeight 1920 and dpToPx
        // giving 255 for 85dp and 120 for 40dp, the vertical values are 1665 and 1800, which are
        // 135 apart.
        findViewById(R.id.rl_cover).setBackground(new ShadowDrawable(
                new ColorDrawable(0xB2000000),
                DeviceUtils.dpToPx(context,20),
                screenHeight - DeviceUtils.dpToPx(context,85),
                screenWidth - DeviceUtils.dpToPx(context,20),
                screenHeight - DeviceUtils.dpToPx(context,40),
                DeviceUtils.dpToPx(context,25),
                DeviceUtils.dpToPx(context,25)));
        findViewById(R.id.tv_btn_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.rl_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover tap ends the guide the same way as skip.
                dismiss();
            }
        });
    }
}
