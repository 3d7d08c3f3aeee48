/*
 * Declares the view callback that receives the option list loaded for a wish field.
 */
package com.zenrivio.agora.business.wish.fillwishinfo;

import com.zenrivio.agora.bean.AnchorWishSelectInfo;

import java.util.List;

import com.mivomex.base.mvp.BaseView;

interface AnchorWishSelectView extends BaseView {

    void setSelectInfos(List<AnchorWishSelectInfo> infos);
}
