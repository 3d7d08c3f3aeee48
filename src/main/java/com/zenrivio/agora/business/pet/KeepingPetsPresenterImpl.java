/*
 * Sends the pet page and feeding requests through LiveRoomApi, unwraps each reply with
 * RespTransformers.unwrapNewResp and hands the result to the IKeepingPetsView. Each observer is
 * built with mView and mCompositeDisposable, so its handling is tied to the view and to the
 * presenter's disposable set. Only sendFood shows the loading indicator, and it hides it again on
 * a reply or on an exception. A feeding reply fans out into up to three view calls: the pet and
 * balance always, then the gift bubbles and the prize animation only when the reply carries them.
 */
package com.zenrivio.agora.business.pet;

import android.content.Context;
import android.text.TextUtils;

import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.business.pet.bean.FeedPetsRespBean;
import com.zenrivio.agora.business.pet.bean.PetsMainInfoResp;
import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;

/**
 * Loads the pet page and feeds a pet. A feeding answers with the fed pet, the balance left, the
 * gifts it brought out and an optional prize animation; a refused one (balance) shows the
 * server's message.
 */
public class KeepingPetsPresenterImpl extends BasePresenter2<IKeepingPetsView> implements KeepingPetsPresenter {

    public KeepingPetsPresenterImpl(Context context, IKeepingPetsView view) {
        super(context, view);
    }

    @Override
    public void loadPetsMainInfo(String anchorId) {
        LiveRoomApi.getPetsMainInfo(anchorId).map(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<PetsMainInfoResp>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(PetsMainInfoResp resp) {
                        mView.showPetsMainInfo(resp);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                    }
                });
    }

    @Override
    public void sendFood(String petType, String anchorId, String feedId, String num) {
        // Shown before the request is made; both handlers below hide it, so the indicator comes
        // down whichever way the call ends.
        mView.showLoadingView();
        LiveRoomApi.feedPets(petType, anchorId, feedId, num).map(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<FeedPetsRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(FeedPetsRespBean resp) {
                        mView.hideLoadingView();
                        // The balance and pet change without resetting the chosen food.
                        mView.showPetInfo(resp.getPet(), resp.getBalance(), false);
                        // The bubbles are queued only for a non-null, non-empty list, so a feeding
                        // that brought out nothing leaves the view's queue as it was.
                        if (resp.getGift_list() != null && !resp.getGift_list().isEmpty()) {
                            mView.enqueueFeeds(resp.getGift_list());
                        }
                        // A null or empty URL means no prize was won, so no animation is started.
                        if (!TextUtils.isEmpty(resp.getPrize_svg_url())) {
                            mView.playPrizeSvg(resp.getPrize_svg_url());
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // Without this the indicator shown before the request would stay up after
                        // a failed feeding.
                        mView.hideLoadingView();
                    }
                });
    }
}
