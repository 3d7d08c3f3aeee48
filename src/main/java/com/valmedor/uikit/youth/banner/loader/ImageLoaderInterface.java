package com.valmedor.uikit.youth.banner.loader;

import android.content.Context;
import android.view.View;

/** Makes and fills the view of one banner page from the page's item. */
public interface ImageLoaderInterface<T extends View> {
    T createImageView(Context context, Object path);

    void displayImage(Context context, Object path, T imageView);
}
