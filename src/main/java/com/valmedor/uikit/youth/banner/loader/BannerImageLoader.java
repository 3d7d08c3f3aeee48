package com.valmedor.uikit.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** A banner page loader whose pages are plain centre-cropped ImageViews unless overridden. */
public abstract class BannerImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context, Object path) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
