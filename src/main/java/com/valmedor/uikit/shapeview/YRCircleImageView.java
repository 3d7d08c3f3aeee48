/*
 * Draws the picture through a circular clip the size of the view's smaller half-side, then strokes
 * a ring just inside that circle when a visible border colour is set. The ring is 1.5dp wide and
 * transparent by default, so a plain circle is drawn until setBorderColor is called.
 */
package com.valmedor.uikit.shapeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An avatar image cut to a circle, with an optional ring (border) around it. */
public class YRCircleImageView extends AppCompatImageView {

    private final Path clip = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int borderWidth;
    private int borderColor = Color.TRANSPARENT;

    public YRCircleImageView(Context context) {
        this(context, null);
    }

    public YRCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Truncated to whole pixels: 1.5dp at density 3 gives 4px.
        borderWidth = (int) (1.5f * getResources().getDisplayMetrics().density);
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The circle fits the shorter side: 100x80 gives a radius of 40 centred at (50, 40).
        float radius = Math.min(cx, cy);
        clip.reset();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        // Restoring before the ring keeps the ring out of the clip.
        canvas.restore();
        if (borderColor != Color.TRANSPARENT && borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // Inset by half the stroke so the whole ring lies inside the circle: with a 4px stroke
            // and radius 40, the ring is drawn at radius 38.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
