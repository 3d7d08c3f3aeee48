package com.prilelia.livemodule.business.livelist.child.append;

import com.mivomex.base.mvp.BaseView;
import com.prilelia.livemodule.bean.GetLiveRoomInfoRespBean.LiveRoomInfoBean;

import java.util.ArrayList;

/**
 * Callbacks the presenter uses to drive the screen: initial loading, failure and empty states,
 * replacing or appending list data, load-more footer states, and closing pull-to-refresh.
 */
public interface AppendView extends BaseView {

    void showInitLoadingView();

    void hideInitLoadingView();

    void showInitFailedView(String msg);

    void showList(ArrayList<LiveRoomInfoBean> list);

    void showByAddMoreList(ArrayList<LiveRoomInfoBean> list);

    void showLoadMoreFailed();

    void showLoadMoreEnd();

    void showLoadMoreComplete();

    void showDataEmpty();

    void finishRefresh();
}
