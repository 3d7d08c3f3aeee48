package com.zenrivio.agora.business.live.livelist;

import com.zenrivio.agora.bean.LiveSlideBean;
import com.zenrivio.agora.bean.LiveTaskBean;
import com.mivomex.base.mvp.BaseView;

import java.util.List;

/**
 * The viewer's room as {@link LiveListPresenter} answers it.
 */
public interface LiveListView extends BaseView {

    void showLiveTasks(List<LiveTaskBean> liveTasks);

    void showLiveSlide(LiveSlideBean liveSlideBean);
}
