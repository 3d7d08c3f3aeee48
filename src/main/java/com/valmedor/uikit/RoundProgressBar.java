/*
 * Draws a circular progress ring: a full background circle, then an arc over it whose sweep comes
 * from the rounded percentage in getPercent, then the percentage text and a title below it. Every
 * setter only stores its value and invalidates, so all the values are read together on the next
 * draw.
 */
package com.valmedor.uikit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with progress / max, with the percentage in its centre
 * and a title under it.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    /**
     * When max is 0 or below, getPercent returns 0 and no arc is drawn.
     */
    private int max = 100;
    private double progress;
    private float roundWidth;
    private int cricleColor = Color.LTGRAY;
    private int cricleProgressColor = Color.RED;
    private int textColor = Color.BLACK;
    private float textSize;
    private String progressTitle = "";

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        roundWidth = 6 * density;
        textSize = 14 * density;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    /** The progress; it is clamped to 0..max when shown, so max may be set before or after. */
    public void setProgress(double progress) {
        this.progress = progress;
        invalidate();
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
        invalidate();
    }

    public void setCricleColor(int color) {
        this.cricleColor = color;
        invalidate();
    }

    public void setCricleProgressColor(int color) {
        this.cricleProgressColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        invalidate();
    }

    /** Size of the percentage text, in px. */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setProgressTitle(String title) {
        this.progressTitle = title == null ? "" : title;
        invalidate();
    }

    /** The percentage shown in the centre. */
    private int getPercent() {
        // Progress is clamped to 0..max, then scaled and rounded. Progress 33.3 of 100 shows 33,
        // progress 150 shows 100, and progress -5 shows 0.
        return max <= 0 ? 0 : (int) Math.round(Math.max(0, Math.min(progress, max)) * 100 / max);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is reduced by half the stroke so the thick ring stays inside the smaller of
        // the view's two sides.
        float radius = Math.min(cx, cy) - roundWidth / 2;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(cricleColor);
        canvas.drawCircle(cx, cy, radius, paint);

        paint.setColor(cricleProgressColor);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // An angle of -90 starts the arc at twelve o'clock. The sweep uses the rounded percent, so
        // the arc moves in whole-percent steps that match the text.
        canvas.drawArc(oval, -90, 360f * getPercent() / 100f, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        // cy is the text baseline, so the percentage sits just above the centre. The title's
        // baseline is one text size lower, drawn at 0.8 of that size.
        canvas.drawText(getPercent() + "%", cx, cy, paint);
        paint.setTextSize(textSize * 0.8f);
        canvas.drawText(progressTitle, cx, cy + textSize, paint);
    }
}
