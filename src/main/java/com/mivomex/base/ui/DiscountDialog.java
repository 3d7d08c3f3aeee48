/*
 * Builds and shows a centred, cancelable dialog from an inflated layout with a close icon, a flag
 * image, a title, a content text and an action button. The content text is read through
 * AppConfig.getString2, so it is decoded outside debug mode. Pressing the button dismisses the
 * dialog and then navigates through the router to a path with two integer extras set to 1 and 0;
 * the close icon only dismisses.
 */
package com.mivomex.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.R;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;

public class DiscountDialog {

    public static void showDiscountDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.pop_base_dialog);
        // The layout is inflated with a null parent, so the root's own layout parameters are not
        // applied; the window size is set further down instead.
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.base_dialog_mizupower_thzk, null);
        root.findViewById(R.id.im_mizu_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ImageView imFlag = root.findViewById(R.id.im_mizu_dialog_flag);
        TextView imTitle = root.findViewById(R.id.im_mizu_dialog_title);
        TextView imContent = root.findViewById(R.id.im_mizu_dialog_content);
        ImageView imButton = root.findViewById(R.id.im_mizu_dialog_button);

        imFlag.setImageResource(R.drawable.base_mz_ic_mzthzk);
        imTitle.setText(ConfigStrings.getString(""));
        imContent.setText(AppConfig.getInstance().getString2(R.string.basebiz_clan_have_discount));
        imButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before navigating, so it does not stay on top of the
                // screen that the route opens.
                dialog.dismiss();
                RouteBuilder builder = Router.getInstance().build(ConfigStrings.getString(""));
                builder.withInt(ConfigStrings.getString(""), 1);
                builder.withInt(ConfigStrings.getString(""), 0);
                builder.navigate(context);
            }
        });

        dialog.setContentView(root);
        // The window attributes are changed after setContentView: the dialog wraps its content in
        // both dimensions and sits in the centre.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Touching outside or pressing back dismisses the dialog without navigating.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }
}
