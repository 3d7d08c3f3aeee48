/*
 * Callbacks the recommend presenter uses to switch the screen between loading, failed, empty and a
 * titled list of recommended users.
 */
package com.lanvalia.makefriend.recommend;

import com.mivomex.base.mvp.BaseView;
import com.lanvalia.makefriend.bean.GetRecommendUserListRespBean;

import java.util.List;

public interface RecommendView extends BaseView {

    //显示标题
    void showTitle(String title);

    //显示心动列表
    void showRecommendList(List<GetRecommendUserListRespBean.ListsBean> recommendList);

    //显示空视图
    void showDataEmpty();



    //显示加载中视图
    void showInitLoadingView();

    //隐藏初始化加载中视图
    void hideInitLoadingView();

    //显示初始化加载失败视图
    void showInitFailedView(String msg);



}
