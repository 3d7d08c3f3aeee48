package com.zenrivio.agora.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenrivio.agora.widget.span.ImageTextSpan;

/**
 * The level badge in front of a chat row: the level picture with the level number written on it.
 */
public class NumberBadgeSpan extends ImageTextSpan {

    public NumberBadgeSpan(Context context, Bitmap badge, String level) {
        super(context, badge, level == null ? "" : level);
    }
}
