/*
 * A text view styled as a badge entirely in its constructor: white 10 sp centred text on the red
 * round drawable.
 */
package com.valmedor.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** The red unread badge: a small white count on a red round background. */
public class DotTextView extends AppCompatTextView {

    public DotTextView(Context context) {
        this(context, null);
    }

    public DotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setTextSize(10);
        setBackgroundResource(R.drawable.uikit_bg_red_dot_view);
        // Four dp in pixels, and the minimum size is four times that: at density 2 the padding is
        // 8 px and a one-digit badge is at least a 32 px square.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setMinWidth(padding * 4);
        setMinHeight(padding * 4);
    }
}
