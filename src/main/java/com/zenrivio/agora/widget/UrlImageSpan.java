/*
 * Shows the placeholder bitmap at once and, when a URL is given, loads the real picture through
 * Glide in the background. Once loaded, the picture replaces the placeholder and is resized to the
 * placeholder's height. getDrawable and getSize then report the loaded picture, so the inherited
 * centred drawing and the gap both apply to it.
 */
package com.zenrivio.agora.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A picture from the net in a chat row (gift, medal, activity icon): shows the placeholder bitmap until the
 * picture has loaded, then the picture at the placeholder's height (aspect type 1 keeps the picture's width
 * ratio), and redraws the row's text.
 */
public class UrlImageSpan extends PaddedImageSpan {

    private final Context context;
    private final int aspectType;
    private Drawable loaded;

    public UrlImageSpan(Context context, String url, TextView textView, Bitmap placeholder) {
        // Aspect type 0 keeps the placeholder's width.
        this(context, url, textView, placeholder, 0);
    }

    public UrlImageSpan(Context context, String url, TextView textView, Bitmap placeholder, int aspectType) {
        super(context, placeholder);
        this.context = context;
        this.aspectType = aspectType;
        // An empty URL starts no load, so the span keeps the placeholder for good.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final int height = placeholder.getHeight();
        final int width = placeholder.getWidth();
        // Loading through the application context ties the request to the app rather than to a
        // screen.
        Glide.with(context.getApplicationContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                BitmapDrawable d = new BitmapDrawable(UrlImageSpan.this.context.getResources(), resource);
                // For example, a 200×100 picture with a 40 px placeholder height becomes 80 px
                // wide under type 1.
                int w = UrlImageSpan.this.aspectType == 1 && resource.getHeight() > 0
                        ? resource.getWidth() * height / resource.getHeight() : width;
                d.setBounds(0, 0, w, height);
                loaded = d;
                // Setting the same text again makes the TextView measure and draw its spans anew,
                // so the new size and picture appear.
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholderDrawable) {
            }
        });
    }

    @Override
    public Drawable getDrawable() {
        return loaded != null ? loaded : super.getDrawable();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        int size = super.getSize(paint, text, start, end, fm);
        // The field is read once so that both uses below see the same drawable.
        Drawable current = loaded;
        // Adds the width difference between the loaded picture and the placeholder, so the
        // measured size follows the picture and still includes the gap.
        return current != null ? size + current.getBounds().width() - super.getDrawable().getBounds().width() : size;
    }
}
