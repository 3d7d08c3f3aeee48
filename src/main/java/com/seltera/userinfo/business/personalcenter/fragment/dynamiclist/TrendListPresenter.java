/*
 * Carries out the trend-list actions by calling UserInfoApi and reporting outcomes to the
 * TrendListView given to the constructor. Every subscription is added to mCompositeDisposable,
 * either directly in onSubscribe or through BaseObserver, which receives that container. Delete
 * and praise touch the view only on failure, by hiding the loading view. Follow reports through
 * toasts. Loading the list drives the initial loading indicator, the list and the empty state.
 */
package com.seltera.userinfo.business.personalcenter.fragment.dynamiclist;

import android.content.Context;

import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BasePresenter2;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.zalvotix.usermanager.model.GetUserDynamicDataRespBean;
import com.sollanor.tool.ToastUtils;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class TrendListPresenter extends BasePresenter2<TrendListView> implements TrendActions {

    public TrendListPresenter(Context context, TrendListView view) {
        super(context, view);
    }

    @Override
    public void onDestroy() {
        // Base teardown runs before this presenter is removed from the default EventBus.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void deleteTrend(int dynamicId, int position) {
        UserInfoApi.deleteDynamic(String.valueOf(dynamicId))
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                        // Adding the subscription to the container means disposing the container
                        // cancels the request.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NotNull BaseRespBean source) {
                        // A 200 response leaves the view unchanged; any other code, like a failure
                        // in onError, hides the loading view.
                        if (source.getCode() != 200) {
                            mView.hideLoadingView();
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void praiseTrend(int dynamicId, int position) {
        // unwrapBaseResp unwraps the response, then ignoreElements drops the value so the observer
        // sees only completion or an error; the Void type reflects that no item is emitted.
        Observable<Void> call = UserInfoApi.praiseDynamic(dynamicId)
                .map(RespTransformers.unwrapBaseResp()).ignoreElements().toObservable();
        // handleResult has nothing to do because no element arrives; only failures reach the view,
        // by hiding the loading view.
        BaseObserver<Void> observer = new BaseObserver<Void>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(Void result) {
            }

            @Override
            public void handleException(Throwable throwable, String code, String msg) {
                mView.hideLoadingView();
            }
        };
        Disposable disposable = call.subscribeWith(observer);
    }

    @Override
    public void followUser(int userId, int position) {
        UserInfoApi.followUser(String.valueOf(userId))
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                        mCompositeDisposable.add(d);

                    }

                    @Override
                    public void onNext(@NotNull BaseRespBean source) {
                        // Shows the server message for every response, without checking its code.
                        ToastUtils.show(mContext, source.getMessage());
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        // Any failure shows the generic network error string instead.
                        ToastUtils.show(mContext, R.string.net_network_error);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void loadTrendList(int id, String type) {
        // handleResult and handleException both hide this loading view; handleException also shows
        // the empty state and a toast.
        mView.showInitLoadingView();
        // unwrapNewResp turns the wrapped response into the plain list of dynamics.
        Observable<List<GetUserDynamicDataRespBean.UserDynamicData>> call = UserInfoApi.getUserDynamics(id, type)
                .compose(RespTransformers.unwrapNewResp());

        BaseObserver groupMemberListObserver = new BaseObserver<List<GetUserDynamicDataRespBean.UserDynamicData>>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(List<GetUserDynamicDataRespBean.UserDynamicData> dynamicData) {
                mView.hideInitLoadingView();
                // A null or empty list shows the empty state and returns, so showTrendList only
                // ever receives a non-empty list.
                if (dynamicData == null || dynamicData.size() == 0) {
                    mView.showDataEmpty();
                    return;
                }
                mView.showTrendList(dynamicData);
            }

            @Override
            public void handleException(Throwable throwable, String code, String msg) {
                mView.hideInitLoadingView();
                mView.showDataEmpty();
                mView.toastMessage(msg);
            }
        };
        Disposable disposable = call.subscribeWith(groupMemberListObserver);
    }
}
