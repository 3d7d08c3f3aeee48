/*
 * Loads the live room's banners for an anchor and then keeps cycling which rank entry each banner
 * shows. loadBanners shows the loading view, fetches the list, stores it and starts the rotation
 * handler. Each handler message increments a shared index, picks each banner's entry by that index
 * modulo its own rank list size, redraws through the view, and schedules the next message.
 * onDestroy removes pending messages and clears the handler, which stops the cycle.
 */
package com.zenrivio.agora.dialog.liveuserinfo.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.zenrivio.agora.api.LiveRoomApi;
import com.raldalio.messagecenter.bean.LiveRoomBannerBean;
import com.mivomex.base.mvp.BasePresenterImpl;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.valmedor.uikit.handler.WeakHandler;

import java.util.List;

import io.reactivex.Observable;

public class BannerListPresenterImpl extends BasePresenterImpl<BannerListView> implements BannerListPresenter {

    /**
     * One index is shared by all banners and is never reset; the modulo lets banners with
     * different list sizes each cycle through their own entries.
     */
    private int currentRankIndex = 0;

    private List<LiveRoomBannerBean> banners;

    /**
     * Being static, the handler is shared by every instance, and the one used is the handler the
     * most recent constructor created.
     */
    private static WeakHandler<BannerListPresenterImpl> rotateHandler;

    @SuppressLint("HandlerLeak")
    public BannerListPresenterImpl(Context context, BannerListView view) {
        super(context, view);
        // Every 5 seconds switches each banner to its next rank entry
        rotateHandler = new WeakHandler<BannerListPresenterImpl>(this) {
            @Override
            public void handleMessage(Message msg) {
                // The handler holds the presenter weakly, so once the presenter is collected the
                // message is dropped and the cycle stops without rescheduling.
                BannerListPresenterImpl presenter = mWeakReferenceObject.get();
                if (presenter == null) {
                    return;
                }
                // The index is incremented before drawing, so the first message shows entry 1;
                // with 3 entries the shown entry goes 1, 2, 0, 1.
                presenter.currentRankIndex++;
                presenter.advanceRank();
                rotateHandler.sendEmptyMessageDelayed(100, 5000);
            }
        };
    }

    private void advanceRank() {
        if (banners == null || banners.size() == 0) return;
        for (LiveRoomBannerBean item : banners) {
            List<LiveRoomBannerBean.Rank_listsEntity> rankInfos = item.getRank_lists();
            // Banners without rank entries are skipped and keep whatever entry they already had.
            if (rankInfos == null || rankInfos.isEmpty()) continue;
            int didit = rankInfos.size();
            // For example, index 4 with 3 entries selects entry 1.
            item.setCurrentShowRankItem(rankInfos.get(currentRankIndex % didit));
        }
        mView.showBanners(banners);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rotateHandler != null)
            rotateHandler.removeCallbacksAndMessages(null);
        rotateHandler = null;
    }

    @Override
    public void loadBanners(String anchorId) {
        mView.showInitLoadingView();
        Observable observable = LiveRoomApi.getBannerList(anchorId).map(RespTransformers.unwrapNewResp());
        BaseObserver<List<LiveRoomBannerBean>> observer = new BaseObserver<List<LiveRoomBannerBean>>(mView, mCompositeDisposable) {

            // Both toast hooks return false, and errors are reported through showInitFailedView
            // instead.
            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public void handleException(Throwable e, String errCode, String errMsg) {
                BannerListPresenterImpl.this.mView.showInitFailedView(errMsg);
            }

            @Override
            public void handleResult(List<LiveRoomBannerBean> body) {
                BannerListPresenterImpl.this.mView.hideInitLoadingView();
                banners = body;
                // A null or empty list is treated as a failure and shows the error view; only a
                // non-empty list starts the rotation.
                if (banners != null && !banners.isEmpty()) {
                    BannerListPresenterImpl.this.mView.showBanners(banners);
                    // Message 100 with no delay triggers the first rotation at once, and
                    // handleMessage then reschedules it.
                    rotateHandler.sendEmptyMessage(100);
                } else {
                    BannerListPresenterImpl.this.mView.showInitFailedView("数据异常");
                }
            }
        };
        observable.subscribe(observer);
        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) observer;
    }

}
