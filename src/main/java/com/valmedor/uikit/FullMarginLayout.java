package com.valmedor.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The root of the video cards in the recommend lists; the lists look for it to tell a video card
 * from the other rows.
 */
public class FullMarginLayout extends RelativeLayout {

    public FullMarginLayout(Context context) {
        super(context);
    }

    public FullMarginLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullMarginLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
