package com.valmedor.uikit;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * The dimmed cover of the guide pages: the colour over the whole area except one hole that lets the
 * highlighted control show through. The hole is a circle (centre and radius), a rectangle, or a
 * rectangle with rounded corners, in the cover's own coordinates (px).
 */
public class ShadowDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path hole = new Path();

    public ShadowDrawable(ColorDrawable color, int centerX, int centerY, int radius) {
        paint.setColor(color.getColor());
        hole.addCircle(centerX, centerY, radius, Path.Direction.CW);
    }

    public ShadowDrawable(ColorDrawable color, int left, int top, int right, int bottom) {
        paint.setColor(color.getColor());
        hole.addRect(left, top, right, bottom, Path.Direction.CW);
    }

    public ShadowDrawable(ColorDrawable color, int left, int top, int right, int bottom, int radiusX, int radiusY) {
        paint.setColor(color.getColor());
        hole.addRoundRect(new RectF(left, top, right, bottom), radiusX, radiusY, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        Path cover = new Path();
        cover.addRect(new RectF(getBounds()), Path.Direction.CW);
        cover.op(hole, Path.Op.DIFFERENCE);
        canvas.drawPath(cover, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
