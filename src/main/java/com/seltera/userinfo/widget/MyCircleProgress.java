/*
 * Draws a stroked arc whose sweep is progress over maxProgress of a full turn, starting at twelve
 * o'clock; both setters clamp their value and invalidate, so the next draw picks it up.
 */
package com.seltera.userinfo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise with the recording / playing progress of a voice clip. */
public class MyCircleProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxProgress = 100;
    private int progress;

    public MyCircleProgress(Context context) {
        this(context, null);
    }

    public MyCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        paint.setColor(0xFFFF5A7E);
    }

    public void setMaxProgress(int maxProgress) {
        // The floor of 1 keeps the division in onDraw from being a division by zero.
        this.maxProgress = Math.max(1, maxProgress);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, maxProgress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        // The stroke is centred on the oval edge, so insetting by half its width (3 px here) keeps
        // the ring inside the view.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        // Progress 25 of 100 sweeps 90 degrees, from the top to three o'clock.
        canvas.drawArc(oval, -90, 360f * progress / maxProgress, false, paint);
    }
}
