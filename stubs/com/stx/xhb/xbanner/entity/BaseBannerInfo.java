/*
 * Stand-in for XBanner (com.stx.xhb.xbanner.entity.BaseBannerInfo), which is not served: a banner
 * page's model.
 */
package com.stx.xhb.xbanner.entity;

public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
