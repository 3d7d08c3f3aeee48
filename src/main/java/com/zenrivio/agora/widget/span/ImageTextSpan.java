/*
 * Draws a bitmap inline in text, vertically centred on the line, with a small white label painted
 * over it. getSize reserves the bitmap's width plus 2 dp and rewrites the font metrics so the line
 * is as tall as the bitmap. draw centres the drawable first, then reuses its vertical offset to
 * place the label.
 */
package com.zenrivio.agora.widget.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.sollanor.tool.DeviceUtils;

public class ImageTextSpan extends ImageSpan {
    String label = "";
    Context iconContext;

    public ImageTextSpan(Context context, Bitmap b, String text) {
        super(context, b);
        iconContext = context;
        label = text;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        canvas.save();
        //垂直居中显示
        int transY = ((y + y + fm.descent + fm.ascent) / 2) - (drawable.getBounds().bottom / 2);
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();

        Paint paint_text = new Paint();
        paint_text.setColor(Color.parseColor("#FFFFFF"));
        paint_text.setTextSize(DeviceUtils.dpToPx(iconContext, 9.0F));
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The label baseline follows the drawable's offset, not the line's baseline, and uses the
        // span paint's metrics rather than paint_text's.
        float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom + transY + DeviceUtils.dpToPx(iconContext, 6.0F);
        try {
            // Shorter labels start further right: 6 characters start at 24 dp, 7 at 20 dp, and
            // every other length at 16 dp.
            switch (label.length()) {
                case 6:
                    canvas.drawText(label, x + DeviceUtils.dpToPx(iconContext, 24.0F), baseline, paint_text);
                    break;
                case 7:
                    canvas.drawText(label, x + DeviceUtils.dpToPx(iconContext, 20.0F), baseline, paint_text);
                    break;
                case 8:
                    canvas.drawText(label, x + DeviceUtils.dpToPx(iconContext, 16.0F), baseline, paint_text);
                    break;
                default:
                    canvas.drawText(label, x + DeviceUtils.dpToPx(iconContext, 16.0F), baseline, paint_text);
                    break;
            }
        } catch (Exception e) {
            canvas.drawText(label, x + DeviceUtils.dpToPx(iconContext, 16.0F), baseline, paint_text);
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            // Splits the drawable's height around the baseline. For example, drHeight 40 and
            // fontHeight 20 give an ascent of -25 and a descent of 15, so the line spans 40 px.
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        return rect.right + DeviceUtils.dpToPx(iconContext, 2.0F);
    }
}
