package com.zenrivio.agora.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenrivio.agora.widget.span.ImageTextSpan;

/**
 * A fans-club or guard badge in a chat row: the badge picture with its short name written on it.
 */
public class TextIconSpan extends ImageTextSpan {

    public TextIconSpan(Context context, Bitmap badge, String name) {
        super(context, badge, name == null ? "" : name);
    }
}
