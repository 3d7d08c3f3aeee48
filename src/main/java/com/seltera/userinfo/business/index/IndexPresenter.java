package com.seltera.userinfo.business.index;

import com.mivomex.base.mvp.BasePresenter;

/**
 * 个人中心逻辑接口
 */
public interface IndexPresenter extends BasePresenter {

    /**
     * 页面初始化加载数据
     */
    void init();

    /**
     * 刷新数据
     */
    void refreshData();

    /**
     * 数据过期或被标记需要刷新时刷新数据
     */
    void refreshIfStale();

    /**
     * 设置勿扰
     */
    void setNoDisturb(boolean noDisturb);

}
