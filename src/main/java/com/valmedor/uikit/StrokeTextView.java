/*
 * Draws its text twice in onDraw: first as a 2dp outline in a fixed dark colour, then as the
 * normal fill on top of it. The color swaps needed for these passes must not trigger new redraws.
 */
package com.valmedor.uikit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Text drawn with a dark outline (2dp) under its fill, readable over pictures. */
public class StrokeTextView extends AppCompatTextView {

    private final int strokeWidth;
    private final int strokeColor = 0xFF5A2A00;
    private boolean drawingStroke;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = (int) (2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int fillColor = getCurrentTextColor();
        Paint paint = getPaint();
        // setTextColor calls invalidate, and the flag stops both colour changes in this method
        // from scheduling another draw; without it every frame would request the next one.
        drawingStroke = true;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        setTextColor(strokeColor);
        // The first pass paints the stroked outline, and the second pass paints the fill over it
        // so the outline shows only around the glyph edges.
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        setTextColor(fillColor);
        drawingStroke = false;
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        if (!drawingStroke) {
            super.invalidate();
        }
    }
}
