/*
 * Contract the view calls to request one page of pictures.
 */
package com.dalronor.privatemodule.business.child.photo;

import com.mivomex.base.mvp.BasePresenter;

public interface PictureVipPresenter extends BasePresenter {
    void loadPictures(long pageNumber);

}
