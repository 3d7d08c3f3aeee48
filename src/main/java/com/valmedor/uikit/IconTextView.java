/*
 * Builds a horizontal row in code, an icon followed by a text view, and exposes two setters that
 * write straight into those child views.
 */
package com.valmedor.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A small label: an icon followed by a line of text, on the background the caller sets. */
public class IconTextView extends LinearLayout {

    private final ImageView iconView;
    private final TextView textView;

    public IconTextView(Context context) {
        this(context, null);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // One unit of 4 dp in pixels: the padding is 2 units left and right and half a unit top
        // and bottom, the icon is 3 units square, and the text sits half a unit after it.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        // Halving uses integer division, so at density 0.75 the unit is 3 px and half of it is 1
        // px.
        setPadding(padding * 2, padding / 2, padding * 2, padding / 2);
        iconView = new ImageView(context);
        int size = padding * 3;
        addView(iconView, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextSize(10);
        textView.setTextColor(0xFFFFFFFF);
        textView.setPadding(padding / 2, 0, 0, 0);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTextMsg(String text) {
        textView.setText(text);
    }

    public void setIconResId(int resId) {
        iconView.setImageResource(resId);
    }
}
