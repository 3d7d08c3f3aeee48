/*
 * Fetches one page of the picture list through ApiService, unwraps the response with
 * RespTransformers and reports the outcome to PictureVipView. It keeps no paging state of its own:
 * the caller supplies the page number, which only decides whether rows replace or extend the list.
 * The subscription is registered with the mCompositeDisposable inherited from BasePresenter2.
 */
package com.dalronor.privatemodule.business.child.photo;

import android.content.Context;

import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.dalronor.privatemodule.bean.ImageListResp;
import com.dalronor.privatemodule.api.ApiService;

import java.util.List;

public class PictureVipPresenterImpl extends BasePresenter2<PictureVipView> implements PictureVipPresenter {


    public PictureVipPresenterImpl(Context context, PictureVipView view) {
        super(context, view);
    }

    @Override
    public void loadPictures(long pageNumber) {
        ApiService.getPictureList(pageNumber)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<ImageListResp>(mView, mCompositeDisposable) {



                    @Override
                    public boolean isToastCommError() {
                        return true;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable e, String errorMsg, String errorCode) {
                        // Every failure, on the first page or a later one, goes to showLoadError,
                        // which chooses between the error screen and a load-more rollback.
                        PictureVipPresenterImpl.this.mView.showLoadError();

                    }

                    @Override
                    public void handleResult(ImageListResp imageListResp) {
                        // The loading, refresh and load-more indicators are all cleared before the
                        // data is checked, so an empty page still stops them.
                        PictureVipPresenterImpl.this.mView.hideLoading();
                        PictureVipPresenterImpl.this.mView.finishRefresh();
                        PictureVipPresenterImpl.this.mView.loadMoreComplete();
                        List<ImageListResp.MovieListItemData> items = imageListResp.getLists();
                        if (items == null || items.isEmpty()) {
                            PictureVipPresenterImpl.this.mView.showLoadMoreEnd();
                        } else {
                            // Page 1 (initial load or refresh) replaces the rows; any higher page
                            // appends to them.
                            if (pageNumber == 1) {
                                PictureVipPresenterImpl.this.mView.showPictures(items);
                            } else {
                                PictureVipPresenterImpl.this.mView.appendPictures(items);
                            }
                        }
                    }
                });
    }
}
