/*
 * View contract for the wish screen, adding a callback that receives the loaded wish record to
 * display.
 */
package com.zenrivio.agora.business.wish;

import com.zenrivio.agora.bean.AnchorWishRecordInfo;
import com.mivomex.base.mvp.BaseView;

interface WishView extends BaseView {

    /**
     * 显示心愿详情
     *
     * @param result
     */
    void showRecord(AnchorWishRecordInfo result);
}
