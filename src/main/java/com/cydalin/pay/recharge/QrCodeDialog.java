/*
 * Shows a modal dialog that loads a QR image from a URL into an ImageView. It has a close button,
 * and a save button that writes the loaded bitmap through ImageSaver and then closes the dialog.
 * Touching outside the dialog does not close it.
 */
package com.cydalin.pay.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivomex.base.imagesave.ImageSaver;
import com.mivomex.base.ui.AppConfig;
import com.cydalin.pay.R;
import com.sollanor.tool.ImageLoader;

public class QrCodeDialog extends Dialog {

    private ImageView qrImage;

    public QrCodeDialog(final Context context, String url) {
        super(context, R.style.pop_base_dialog);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.pay_pop_er_code);
        qrImage = findViewById(R.id.iv_er_code);
        ImageLoader.loadImage(context, url, qrImage);
        TextView tip = findViewById(R.id.tv_tip);
        tip.setText(AppConfig.getInstance().getString2(R.string.pay_scan_qrcode_to_focus));
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.tv_save_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the image has loaded, or when the drawable is not a BitmapDrawable (a
                // null drawable also fails instanceof), the click does nothing and the dialog
                // stays open.
                if (!(qrImage.getDrawable() instanceof BitmapDrawable)) return;
                Bitmap bitmap = ((BitmapDrawable) qrImage.getDrawable()).getBitmap();
                // The context given to the constructor must be an Activity, or this cast throws.
                ImageSaver.saveBitmap((Activity) context, bitmap);
                dismiss();
            }
        });
    }
}
