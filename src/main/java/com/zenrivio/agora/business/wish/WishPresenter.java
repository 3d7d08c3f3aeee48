/*
 * Presenter contract for the wish screen: init loads the current record, and submit sends an
 * edited one.
 */
package com.zenrivio.agora.business.wish;

import com.zenrivio.agora.bean.AnchorWishRecordInfo;
import com.mivomex.base.mvp.BasePresenter;

interface WishPresenter extends BasePresenter {

    /**
     * 初始化
     */
    void init();

    /**
     *提交
     */
    void submit(AnchorWishRecordInfo result);
}
