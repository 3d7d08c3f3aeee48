package com.valmedor.uikit.liyi.viewer.listener;

import com.valmedor.uikit.liyi.viewer.ImageDrawee;

/** The viewer turned to another page. */
public interface OnPageChangeListener {
    void onPageSelected(int position, ImageDrawee drawee);
}
