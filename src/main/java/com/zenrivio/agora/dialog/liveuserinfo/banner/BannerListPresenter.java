/*
 * Presenter contract whose loadBanners starts fetching the banners for an anchor id.
 */
package com.zenrivio.agora.dialog.liveuserinfo.banner;

import com.mivomex.base.mvp.BasePresenter;

public interface BannerListPresenter extends BasePresenter {

    void loadBanners(String anchorId);
}
