package com.valmedor.uikit.liyi.viewer;

import android.widget.ImageView;

/**
 * Loads a viewer page's picture into its ImageView. Override either method: the viewer calls
 * displayImage, which by default hands over to loadImage.
 */
public abstract class ViewerImageLoader {

    /** Told when the page's picture has loaded or failed. */
    public interface LoadCallback {
        void onLoadFinished(boolean success);
    }

    public void displayImage(Object src, ImageView imageView, LoadCallback callback) {
        loadImage(src, imageView, callback);
    }

    public void loadImage(Object src, ImageView imageView, LoadCallback callback) {
    }
}
