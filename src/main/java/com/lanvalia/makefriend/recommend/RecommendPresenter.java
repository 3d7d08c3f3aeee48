/*
 * Presenter contract for the recommend screen, with a single init entry point.
 */
package com.lanvalia.makefriend.recommend;

import com.mivomex.base.mvp.BasePresenter;

public interface RecommendPresenter extends BasePresenter {

    //初始化
    void init();

}
