package com.valmedor.uikit.youth.banner.listener;

/** A tap on a banner page, by the page's position in the items. */
public interface OnBannerClickListener {
    void onBannerClick(int position);
}
