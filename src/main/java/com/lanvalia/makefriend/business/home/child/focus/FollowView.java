/*
 * Callbacks that the follow-page presenter drives: initial loading, failed and empty states, the
 * end of pull-to-refresh, load-more outcomes, and delivery of either a whole FollowPageInfo or an
 * appended batch of dynamics.
 */
package com.lanvalia.makefriend.business.home.child.focus;

import com.mivomex.base.mvp.BaseView;
import com.lanvalia.makefriend.bean.FollowPageInfo;
import com.zalvotix.usermanager.model.GetUserDynamicDataRespBean;

import java.util.ArrayList;

public interface FollowView extends BaseView {



    /**
     * 获取到了数据
     * @param followPageInfo
     */
    void showPageInfo(FollowPageInfo followPageInfo);

    /**完成下来刷新*/
    void finishRefresh();
    /**数据为空*/
    void showDataEmpty();

    /**隐藏初始化加载视图*/
    void hideInitLoadingView();

    /**显示初始化加载视图*/
    void showInitLoadingView();
    /**初始化加载失败*/
    void showInitFailedView(String msg);

    /**加载更多完成*/
    void showLoadMoreComplete();

    /**上拉加载结束*/
    void showLoadMoreEnd();
    /**上拉加载失败*/
    void showLoadMoreFailed();
    /**显示数据*/
    void showByAddMoreList(ArrayList<GetUserDynamicDataRespBean.UserDynamicData> go_live_list);


}
