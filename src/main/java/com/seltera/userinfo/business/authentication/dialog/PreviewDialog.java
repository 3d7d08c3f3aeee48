package com.seltera.userinfo.business.authentication.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltera.userinfo.R;
import com.sollanor.tool.ImageLoader;

/**
 * Preview of what was handed in for verification: the picture (a URL or a local path), or, when the content is
 * not a picture (a review remark), the text.
 */
public class PreviewDialog extends Dialog {

    public PreviewDialog(Activity activity, String content, String title) {
        super(activity, R.style.pop_base_dialog);
        AuthDialogs.bind(this, title, "", false);
        boolean picture = content != null && (content.startsWith("http") || content.startsWith("/"));
        TextView message = findViewById(R.id.tv_dialog_message);
        ImageView image = findViewById(R.id.iv_dialog_image);
        if (picture) {
            message.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(activity, content, image);
        } else {
            message.setText(content);
        }
    }
}
