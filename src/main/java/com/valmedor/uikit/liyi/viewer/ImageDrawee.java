/*
 * Wraps a single PhotoView that fills this frame; the view is created in the constructor and
 * handed out through getImageView for callers to load and configure.
 */
package com.valmedor.uikit.liyi.viewer;

import android.content.Context;
import android.widget.FrameLayout;

import com.valmedor.uikit.liyi.viewer.scimgv.PhotoView;

/** One page of the image viewer. */
public class ImageDrawee extends FrameLayout {

    private final PhotoView imageView;

    public ImageDrawee(Context context) {
        super(context);
        imageView = new PhotoView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public PhotoView getImageView() {
        return imageView;
    }
}
