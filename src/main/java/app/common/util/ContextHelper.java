package app.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.Glide;

/** Follows up a cache clear in the settings: the pictures held in memory go too, and the message (if any) shows. */
public class ContextHelper {

    public static void handle(Context context, String message) {
        Glide.get(context).clearMemory();
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
