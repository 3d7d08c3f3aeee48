/*
 * Callbacks the banner presenter uses to drive the dialog: toggling the initial loading view,
 * showing an error message, and handing over the banner list to display.
 */
package com.zenrivio.agora.dialog.liveuserinfo.banner;

import com.raldalio.messagecenter.bean.LiveRoomBannerBean;
import com.mivomex.base.mvp.BaseView;

import java.util.List;

public interface BannerListView extends BaseView {

    void showInitLoadingView();

    void showBanners(List<LiveRoomBannerBean> result);

    void hideInitLoadingView();

    void showInitFailedView(String err);
}
