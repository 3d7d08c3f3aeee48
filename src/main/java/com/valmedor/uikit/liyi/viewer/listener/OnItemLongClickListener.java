package com.valmedor.uikit.liyi.viewer.listener;

import android.widget.ImageView;

/** A long press on a viewer page; true when the press was handled. */
public interface OnItemLongClickListener {
    boolean onItemLongClick(int position, ImageView imageView);
}
