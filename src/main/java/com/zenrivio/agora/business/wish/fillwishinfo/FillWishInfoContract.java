/*
 * Presenter contract for this screen, adding nothing beyond BasePresenter.
 */
package com.zenrivio.agora.business.wish.fillwishinfo;

import com.mivomex.base.mvp.BasePresenter;

interface FillWishInfoContract extends BasePresenter {
}
