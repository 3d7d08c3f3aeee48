package com.valmedor.uikit.liyi.viewer.listener;

import android.widget.ImageView;

/** A long press on a viewer page; true when the press was handled. */
public interface OnPageLongClickListener {
    boolean onLongClick(int position, ImageView imageView);
}
