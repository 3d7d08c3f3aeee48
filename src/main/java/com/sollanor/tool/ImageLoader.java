/*
 * Thin static wrappers over Glide: each call takes the Glide request manager from the activity,
 * fragment or context it is given, loads a URL or resource id, and sets the result on the view.
 * Many overloads only forward to another one. Nine-patch backgrounds for recycled rows use a
 * custom target that checks the view's tag before touching it. Only loadBitmap blocks.
 */
package com.sollanor.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads images into views with Glide, bound to the lifecycle of the given activity, fragment or context.
 */
public class ImageLoader {

    /**
     * With a Context, the request follows the lifetime of whatever that context is; an application
     * context is never paused by a page.
     */
    public static void loadImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public static void loadImage(Dialog dialog, String url, ImageView view) {
        // Uses the dialog's context, since Glide has no request manager for a dialog itself.
        Glide.with(dialog.getContext()).load(url).into(view);
    }

    public static void loadImage(Activity activity, int resId, ImageView view) {
        Glide.with(activity).load(resId).into(view);
    }

    public static void loadImage(Fragment fragment, String url, ImageView view) {
        Glide.with(fragment).load(url).into(view);
    }

    public static void loadImage(Fragment fragment, int resId, ImageView view) {
        Glide.with(fragment).load(resId).into(view);
    }

    public static void load(Fragment fragment, int resId, ImageView view) {
        loadImage(fragment, resId, view);
    }

    public static void load(Fragment fragment, String url, ImageView view, int placeholder) {
        // The placeholder resource shows until the URL has loaded.
        Glide.with(fragment).load(url).placeholder(placeholder).into(view);
    }

    public static void load(Context context, String url, ImageView view) {
        loadImage(context, url, view);
    }

    public static void load(Context context, int resId, ImageView view) {
        // Gives the same result as loadImage with a Context, reached through loadResourceImage.
        loadResourceImage(context, resId, view);
    }

    public static void load(Context context, String url, ImageView view, RequestOptions options) {
        loadImageWithOptions(context, url, view, options);
    }

    public static void loadImageForFragment(Fragment fragment, String url, ImageView view) {
        loadImage(fragment, url, view);
    }

    public static void loadResourceImage(Context context, int resId, ImageView view) {
        Glide.with(context).load(resId).into(view);
    }

    public static void loadResourceImageForFragment(Fragment fragment, int resId, ImageView view) {
        loadImage(fragment, resId, view);
    }

    public static void loadImageWithOptions(Context context, String url, ImageView view, RequestOptions options) {
        Glide.with(context).load(url).apply(options).into(view);
    }

    public static void loadImageWithOptions(Fragment fragment, String url, ImageView view, RequestOptions options) {
        loadImageForFragmentWithOptions(fragment, url, view, options);
    }

    public static void loadImageForFragmentWithOptions(Fragment fragment, String url, ImageView view,
                                                       RequestOptions options) {
        Glide.with(fragment).load(url).apply(options).into(view);
    }

    /** Loads the image scaled to a square of the given size in pixels. */
    public static void loadImageWithPlaceholderSize(Fragment fragment, String url, ImageView view, int size) {
        Glide.with(fragment).load(url).override(size).into(view);
    }

    /** Downloads the image and returns it; blocks, so call it off the main thread. */
    public static Bitmap loadBitmap(Activity activity, String url) throws Exception {
        // submit starts the request and get waits for it, so download or decode failures come out
        // as the thrown exception.
        return Glide.with(activity).asBitmap().load(url).submit().get();
    }

    /**
     * Sets a downloaded nine-patch image as the background of a recycled item view, unless the view has been
     * bound to another position since (its chat_frame tag); on failure the error background is set.
     */
    public static void loadNinePatchBackgroundWithError(Context context, String url, View view, int errorRes,
                                                        int position) {
        // A CustomTarget is used instead of the view itself because the result becomes a
        // background, not an image.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // The caller must tag the view with its position under chat_frame when binding it.
                // If the view was rebound from position 3 to 7 before this load finished, 7 does
                // not equal 3 and the result is dropped; a missing tag also drops it.
                if (!Integer.valueOf(position).equals(view.getTag(R.id.chat_frame))) {
                    return;
                }
                // Only a bitmap carrying a valid nine-patch chunk becomes a stretchable nine-patch
                // with zero padding; any other image is set as a plain bitmap background.
                byte[] chunk = bitmap.getNinePatchChunk();
                Drawable background = chunk != null && NinePatch.isNinePatchChunk(chunk)
                        ? new NinePatchDrawable(view.getResources(), bitmap, chunk, new Rect(), null)
                        : new BitmapDrawable(view.getResources(), bitmap);
                view.setBackground(background);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (!Integer.valueOf(position).equals(view.getTag(R.id.chat_frame))) {
                    return;
                }
                // The same position check guards the error background, so a stale failure cannot
                // overwrite a newer row's frame.
                view.setBackgroundResource(errorRes);
            }

            // Nothing is undone on clear, so the last background stays on the view.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
