/*
 * A fixed-width, centered dialog showing a caller-supplied balance message that back presses and
 * outside taps cannot dismiss. Confirm routes to a configured screen with two int extras. Cancel
 * dismisses and, if isCloseParentActivity is set, also finishes the host. Close notifies the
 * optional mOnCloseclick listener. With the field defaults of false and null, cancel and close
 * only dismiss.
 */
package com.raldalio.messagecenter.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.raldalio.messagecenter.R;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.sollanor.tool.DeviceUtils;

/**
 * 余额不足提示对话框
 */
public class ShowBalanceOutPop extends Dialog{
    Context context;
    String text;
    //调用这个dialog的时候是哪里
    int origin = 0;
    int origin_id = 0;
    OnCloseclick mOnCloseclick;
    boolean isCloseParentActivity;

    public ShowBalanceOutPop(Context context, String text,int origin,int origin_id) {
        super(context, R.style.UikitAlertDialogStyle);
        this.context = context;
        this.origin = origin;
        this.origin_id = origin_id;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.msgcenter_dialog_show_balance_out_pop);
        TextView tip_text = findViewById(R.id.tip_text);
        tip_text.setText(text);
        ImageView button_cancel  = findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowBalanceOutPop.this.dismiss();
                // The cast requires the dialog to be built with an Activity context whenever this
                // flag is true.
                if (isCloseParentActivity) {
                    ((Activity)context).finish();
                }
            }
        });
        findViewById(R.id.button_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the route is built with two int extras set
                // to 1 and 0 and started from the dialog's context.
                ShowBalanceOutPop.this.dismiss();
                RouteBuilder builder = Router.getInstance().build(ConfigStrings.getString(""));
                builder.withInt(ConfigStrings.getString(""), 1);
                builder.withInt(ConfigStrings.getString(""), 0);
                builder.navigate(context);
            }
        });
        ImageView close_img  = findViewById(R.id.close_img);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mOnCloseclick!=null) mOnCloseclick.onCloseclick();
            }
        });
        //遮罩不要设置颜色了，要看到底下的内容
        Window win = getWindow();
        win.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams winParams = win.getAttributes();
        winParams.gravity = Gravity.CENTER;

        // The width is 285 dp in device pixels, for example 570 px at a density of 2.0, and the
        // height wraps the layout.
        winParams.width = DeviceUtils.dpToPx(context, 285);
        winParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        win.setAttributes(winParams);

        setCanceledOnTouchOutside(false);
        // Together with the outside-touch setting, this also ignores the back key, so only the
        // three buttons close the dialog.
        setCancelable(false);
    }

    public interface OnCloseclick{
        void onCloseclick();
    }
}
