/*
 * Stands in for the NIM UIKit's com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity (not
 * served): a picture message shown full screen (its local file, else its url).
 */
package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class WatchMessagePictureActivity extends FragmentActivity {
    public static final String EXTRA_MESSAGE = "message";

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, WatchMessagePictureActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_watch_picture_activity);
        IMMessage message = (IMMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        FileAttachment attachment = message == null ? null : (FileAttachment) message.getAttachment();
        if (attachment == null) {
            finish();
            return;
        }
        // Shows the local file if there is one, else loads the url with Glide, with no download
        // step, unlike the UIKit's screen, which downloads the original picture attachment first.
        String source = TextUtils.isEmpty(attachment.getPath()) ? attachment.getUrl() : attachment.getPath();
        Glide.with(this).load(source).placeholder(R.drawable.nim_image_default)
                .into((ImageView) findViewById(R.id.nim_watch_picture));
    }
}
