/*
 * Fetches the option list for a wish field and passes it to the view. loadSelectInfos shows the
 * loading view, requests the list for the given type and gift id, and unwraps the response. On
 * success it hides loading and forwards a non-empty list to setSelectInfos; on error it only hides
 * loading.
 */
package com.zenrivio.agora.business.wish.fillwishinfo;

import android.content.Context;

import com.zenrivio.agora.bean.AnchorWishSelectInfo;
import com.zenrivio.agora.api.LiveRoomApi;
import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FillWishInfoPresenter extends BasePresenter2<AnchorWishSelectView> implements FillWishInfoContract {

    public FillWishInfoPresenter(@NotNull Context context, @NotNull AnchorWishSelectView view) {
        super(context, view);
    }

    /**
     * Type 0 requests nothing and leaves the loading view untouched.
     */
    public void loadSelectInfos(int type, String giftId) {
        if (type != 0) {
            mView.showLoadingView();
            LiveRoomApi.getWishSelectList(String.valueOf(type), giftId).map(RespTransformers.unwrapNewResp())
                    .subscribe(new BaseObserver<List<AnchorWishSelectInfo>>(mView, mCompositeDisposable) {

                        @Override
                        public void handleResult(List<AnchorWishSelectInfo> list) {
                            mView.hideLoadingView();
                            // A null or empty result is dropped. The view then keeps its previous
                            // selectInfos, so confirm on the screen shows the pick-one toast.
                            if (list != null && list.size() > 0) {
                                mView.setSelectInfos(list);
                            }
                        }

                        @Override
                        public void handleException(Throwable e, String code, String msg) {
                            mView.hideLoadingView();
                        }

                        @Override
                        public boolean isToastBusinessError() {
                            return true;
                        }
                    });
        }
    }
}
