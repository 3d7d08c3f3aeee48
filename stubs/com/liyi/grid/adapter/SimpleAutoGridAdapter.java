/*
 * Stands in for com.liyi.grid.adapter.SimpleAutoGridAdapter (library AutoGridView, not served): the picture list
 * of an AutoGridView and the callback that loads each picture into its ImageView. Written from the callers
 * (discover's DynamicListImageShowActivity, privatemodule's PictureDetailActivity).
 */
package com.liyi.grid.adapter;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class SimpleAutoGridAdapter<T> {

    /** Loads the picture source (a URL, a resource, ...) of one cell into its view. */
    public interface ImageLoader {
        void onLoadImage(int position, Object source, ImageView imageView);
    }

    private final List<T> data = new ArrayList<>();
    private ImageLoader imageLoader;

    public void setData(List<T> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /** Number of cells (used by AutoGridView). */
    public int getCount() {
        return data.size();
    }

    /** Fills one cell's view (used by AutoGridView). */
    public void bind(int position, ImageView imageView) {
        if (imageLoader != null) {
            imageLoader.onLoadImage(position, data.get(position), imageView);
        }
    }
}
