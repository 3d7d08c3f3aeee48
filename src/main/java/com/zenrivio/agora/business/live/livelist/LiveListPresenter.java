/*
 * Fetches an anchor's task list and a live room's slide data through LiveRoomApi, and posts live
 * actions, passing results to LiveListView. Each request unwraps the response with
 * RespTransformers and subscribes a BaseObserver built from the view and the shared composite
 * disposable. Both load methods share one disposable field, so starting either one cancels an
 * unfinished load of the other. Failures are only logged, except a failed slide load, which closes
 * the page.
 */
package com.zenrivio.agora.business.live.livelist;

import android.content.Context;

import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.EmptyBean;
import com.zenrivio.agora.bean.LiveSlideBean;
import com.zenrivio.agora.bean.LiveTaskBean;
import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.sollanor.tool.LogUtils;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class LiveListPresenter extends BasePresenter2<LiveListView>
        implements LiveListContract {

    /**
     * Holds the last request from loadLiveTasks or loadLiveSlide, so only one load runs at a time.
     */
    Disposable disposable;
    Disposable actionDisposable;
    public LiveListPresenter(Context context, LiveListView view) {
        super(context, view);
    }

    @Override
    public void loadLiveTasks(String anchorId) {
        // Cancels the previous load so that an older reply is not delivered after a newer load has
        // started.
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
        }

        // 主播任务列表
        Observable apiCall = LiveRoomApi
                .getLiveTasks(Integer.parseInt(anchorId))
                .map(RespTransformers.unwrapNewResp());

        BaseObserver disposable = new BaseObserver<List<LiveTaskBean>>(
                this.mView, this.mCompositeDisposable) {

            @Override
            public void handleException(Throwable throwable, String code, String msg) {
                LogUtils.logInfo(msg);
            }

            @Override
            public void handleResult(List<LiveTaskBean> liveTaskBeans) {
                ((LiveListView) LiveListPresenter.this.mView).showLiveTasks(liveTaskBeans);
            }
        };
        apiCall.subscribe(disposable);
        // Stored after subscribing so that the next load can cancel it.
        this.disposable = (Disposable) disposable;

    }

    @Override
    public void submitLiveAction(String taskCode) {
        // There is no cancel check here, so a new action is sent even while an earlier one is
        // pending, and the empty result is ignored.
        Observable apiCall = LiveRoomApi.postLiveAction(taskCode)
                .map(RespTransformers.unwrapNewResp());

        BaseObserver disposable = new BaseObserver<EmptyBean>(
                this.mView, this.mCompositeDisposable) {

            @Override
            public void handleException(Throwable throwable, String code, String msg) {
                LogUtils.logInfo(msg);
            }

            @Override
            public void handleResult(EmptyBean emptyBean) {
            }
        };
        apiCall.subscribe(disposable);
        this.actionDisposable = (Disposable) disposable;
    }

    @Override
    public void loadLiveSlide(String liveId) {
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
        }

        Observable apiCall = LiveRoomApi
                .getLiveSlide(liveId)
                .map(RespTransformers.unwrapNewResp());

        BaseObserver disposable = new BaseObserver<LiveSlideBean>(
                this.mView, this.mCompositeDisposable) {

            // The page cannot show without slide data, so any error closes it instead of only
            // logging.
            @Override
            public void handleException(Throwable throwable, String code, String msg) {
                ((LiveListView) LiveListPresenter.this.mView).closeCurrPage();
            }

            @Override
            public void handleResult(LiveSlideBean liveSlideBean) {
                ((LiveListView) LiveListPresenter.this.mView).showLiveSlide(liveSlideBean);
            }
        };
        apiCall.subscribe(disposable);
        this.disposable = (Disposable) disposable;
    }
}
