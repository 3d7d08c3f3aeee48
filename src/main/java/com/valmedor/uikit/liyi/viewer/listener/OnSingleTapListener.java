package com.valmedor.uikit.liyi.viewer.listener;

import android.widget.ImageView;

/** A single tap on a viewer page; true when the tap was handled. */
public interface OnSingleTapListener {
    boolean onSingleTap(int position, ImageView imageView);
}
