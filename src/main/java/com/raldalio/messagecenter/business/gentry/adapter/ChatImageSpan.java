/*
 * Draws a bitmap as an inline text span, centred vertically on the line, and then paints the level
 * string over it with its own 10dp paint. getSize reserves the bitmap width plus 5dp. When the
 * layout passes font metrics, getSize also rewrites them so the line is tall enough for the image.
 * draw translates the canvas to the span's x position and a centring offset before drawing the
 * drawable.
 */
package com.raldalio.messagecenter.business.gentry.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.cymenia.ConfigStrings;
import com.sollanor.tool.DeviceUtils;

/**
 * Image span that draws a badge image and writes the level number on top of it.
 */
public class ChatImageSpan extends ImageSpan {
	Context context ;
	String level = ConfigStrings.getString("");
	public ChatImageSpan(Context context, Bitmap bmp, String level) {
		super(context, bmp);
		this.context = context ;
		this.level = level;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start,
			int end, float x, int top, int y, int bottom, Paint paint) {

		Drawable drawable = getDrawable();
		// The save and restore pair keeps the translate from shifting the level text drawn
		// afterwards.
		canvas.save();
		int transY = 0;

		// Half the bitmap width, so the text starts near the badge's middle; for example, a
		// 90px-wide badge gives 45, putting text at x+49 or x+59.
		int but = (int) (drawable.getIntrinsicWidth() / 2f);
		// Centres the drawable on the midpoint of ascent and descent around baseline y; for
		// example, with y=40, descent=8, ascent=-30 and bounds bottom 40: (80-22)/2 - 20 = 9.
		transY = ((y + y + paint.getFontMetricsInt().descent + paint
				.getFontMetricsInt().ascent) / 2
				- drawable.getBounds().bottom / 2);

		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();

		Paint mPaint  = new Paint();
		// The colour is set only when the configured string is non-empty; otherwise the new Paint
		// keeps its default colour.
		if (!TextUtils.isEmpty(ConfigStrings.getString(""))) mPaint.setColor(Color.parseColor(ConfigStrings.getString("")));
		mPaint.setTextSize(DeviceUtils.dpToPx(context,10));
		
		Paint.FontMetrics fm = paint.getFontMetrics();
		float baseline = (fm.bottom - fm.top) / 2 - fm.bottom + y/2 -3;
		// Single-digit levels are shifted further right to stay centered on the badge
		try {
			if (Integer.parseInt(level) > 9) {
				canvas.drawText(level, x + but + 4, baseline, mPaint);
			}else{
				canvas.drawText(level, x + but + 14, baseline, mPaint);
			}
		} catch (Exception e) {
			// A level that does not parse as an integer is drawn at the same offset as a two-digit
			// level.
			canvas.drawText(level, x + but + 4, baseline, mPaint);
		}
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start,
			int end, Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		Rect rect = d.getBounds();

		// Center the image vertically on the text line
		if (fm != null) {
			Paint.FontMetricsInt fontFm = paint.getFontMetricsInt();
			int fontHeight = fontFm.bottom - fontFm.top;
			int drHeight = rect.bottom - rect.top;

			// For example, drHeight 40 and fontHeight 36 give top 11 and bottom 29, so ascent -29
			// and descent 11 span the full 40px image.
			int top = drHeight / 2 - fontHeight / 4;
			int bottom = drHeight / 2 + fontHeight / 4;

			fm.ascent = -bottom;
			fm.top = -bottom;
			fm.bottom = top;
			fm.descent = top;
		}

		return rect.right+DeviceUtils.dpToPx(context, 5);
	}
}
