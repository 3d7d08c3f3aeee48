/*
 * Drives the user-center screen. One chained request fetches level data and then index user data,
 * pushes both to the view, and rebuilds the ordered function-entry list from the result. init must
 * succeed before refreshData does anything. After that, refreshIfStale refreshes once ten seconds
 * have passed or a RefreshUserInfoEvent has flagged the data. The presenter registers on the
 * default EventBus when constructed and unregisters in onDestroy. A separate path posts the
 * do-not-disturb setting and updates the view's toggle.
 */
package com.seltera.userinfo.business.index;

import android.content.Context;

import com.cymenia.ConfigStrings;
import com.mivomex.base.AppContext;
import com.mivomex.base.mvp.BaseMvpPresenter;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.zalvotix.usermanager.event.RefreshHintEvent;
import com.zalvotix.usermanager.event.RefreshUserInfoEvent;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.UserInfoIndexData;
import com.sollanor.tool.LogUtils;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.business.index.model.FunctionType;
import com.seltera.userinfo.business.index.model.UserStatus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * @description: 用户中心
 **/
public class IndexPresenterImpl extends BaseMvpPresenter<IndexView> implements IndexPresenter {

    /**
     * Reused across builds: it is cleared and refilled each time, and the same list object is
     * handed to the view.
     */
    private List<UserStatus> functionItems = new ArrayList<>();
    /**
     * Set only by a successful refreshData. It starts at 0, so the first staleness check after
     * init always counts as stale.
     */
    private long lastRefreshTime;
    /**
     * Becomes true only when init's request succeeds, and it gates refreshData.
     */
    private boolean initialized;
    /**
     * Set by the ten-second check or by RefreshUserInfoEvent, and cleared only after a successful
     * refresh, so a failed refresh is retried on the next check.
     */
    private boolean needRefresh;
    /**
     * Handle for the in-flight user-info chain, kept so a newer request can cancel it.
     */
    private Disposable request;


    public IndexPresenterImpl(Context context, IndexView IndexView) {
        super(context, IndexView);
        // Pairs with the unregister in onDestroy. Both @Subscribe methods run on the main thread.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hintWindow(RefreshHintEvent event) {
        mView.hintWindow();
    }


    @Override
    public void init() {
        LogUtils.logInfo(ConfigStrings.get(""));
        // The full-screen loading and failure views belong to init only; refreshData updates
        // quietly.
        mView.showInitLoadingView();
        requestUserInfo(new BaseObserver<UserInfoIndexData>(mView, mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String code, String message) {
                LogUtils.logInfo(ConfigStrings.get(""));
                mView.showInitFailedView(message);
            }

            // Errors reach the user through showInitFailedView instead of toasts.
            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public void handleResult(UserInfoIndexData data) {
                LogUtils.logInfo(ConfigStrings.get(""));
                mView.hideInitLoadingView();
                mView.showUserInfo(data);
                buildFunctionList(data);
                // Set only after the list is built, which unlocks refreshData.
                initialized = true;
            }
        });
    }

    @Override
    public void refreshIfStale() {
        LogUtils.logInfo(ConfigStrings.get(""));
        // 距上次刷新超过10秒则需要刷新
        if (System.currentTimeMillis() - lastRefreshTime > 10000) {
            // Example: last refresh at 100000 ms and now at 111000 ms gives 11000 > 10000, so it
            // refreshes. At 109000 ms it is skipped unless an event already set the flag.
            needRefresh = true;
        }
        if (needRefresh) {
            refreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserInfoEvent(RefreshUserInfoEvent event) {
        // Only flags the data; the request waits for the next refreshIfStale call.
        needRefresh = true;
    }

    @Override
    public void refreshData() {
        // Before init succeeds, calls are dropped and needRefresh stays set.
        if (!initialized) return;
        LogUtils.logInfo(ConfigStrings.get(""));
        requestUserInfo(new BaseObserver<UserInfoIndexData>(mView, mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String code, String message) {
                // Failure is only logged. The old data stays on screen and needRefresh stays true.
                LogUtils.logInfo(ConfigStrings.get(""));
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public void handleResult(UserInfoIndexData data) {
                LogUtils.logInfo(ConfigStrings.get(""));
                mView.showUserInfo(data);
                needRefresh = false;
                lastRefreshTime = System.currentTimeMillis();
                buildFunctionList(data);
            }
        });
    }

    @Override
    public void setNoDisturb(boolean noDisturb) {
        mView.showLoadingView();
        // The request encodes the switch as 1 when noDisturb is false and 2 when it is true.
        int type = 1;
        if (noDisturb) type = 2;
        // Copied into a final local so the anonymous observer can read it.
        final int finalType = type;
        Observable<BaseNewRespBean> call = UserInfoApi.setSettingValue(type)
                .compose(RespTransformers.unwrapCodeResp());
        BaseObserver<BaseNewRespBean> subscriber = new BaseObserver<BaseNewRespBean>(mView, mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String code, String message) {
                mView.hideLoadingView();
            }

            @Override
            public void handleResult(BaseNewRespBean bean) {
                mView.hideLoadingView();
                // The toggle changes only after the server accepts. On failure the view keeps its
                // previous state.
                mView.setNoDisturbState(finalType == 2);
                mView.toastMessage(bean.getMessage());
            }
        };
        call.subscribe(subscriber);
        Disposable disposable = (Disposable) subscriber;
    }

    /**
     * Insertion order is the display order. Example: user_roles 3 with audio and video status 0
     * gets no VIP and no MYCALL but does get ANCHOR. user_roles 1 gets MYCALL, and VIP if the app
     * flag allows it, but no ANCHOR.
     */
    private void buildFunctionList(UserInfoIndexData data) {
        // Clearing first keeps repeated refreshes from duplicating entries.
        functionItems.clear();

        if (data.getUser_roles() != 3) {
            if (AppContext.getInstance().getAppInitData().isShowMinePrivateVip()) {
                functionItems.add(new UserStatus(FunctionType.VIP, false));
            }
        }

        functionItems.add(new UserStatus(FunctionType.BAG, false));

        if (data.getAudio_status() == 1 || data.getVideo_status() == 1 || data.getUser_roles() != 3) {
            functionItems.add(new UserStatus(FunctionType.MYCALL, false));
        }
        // The welfare and system entries carry the flag that FunctionAdapter shows as dt_point.
        boolean isNew = AppContext.getInstance().getAppInitData().getTip() == 1;
        functionItems.add(new UserStatus(FunctionType.WELFARE, isNew));
        if (data.getLive_status() == 1) {
            functionItems.add(new UserStatus(FunctionType.OPENLIVE, false));
        }

        if (data.getUser_roles() != 1) {
            functionItems.add(new UserStatus(FunctionType.ANCHOR, false));
        }
        functionItems.add(new UserStatus(FunctionType.LEVEL, false));
        if (!AppContext.getInstance().isLoginOut()) {
            functionItems.add(new UserStatus(FunctionType.BEAUTY, false));
        }
        functionItems.add(new UserStatus(FunctionType.PRIVILEGE, false));

        int resid = R.mipmap.userinfo_star_icon_nodisturb_unselect;
        // is_disturb values 2 and 3 both select the highlighted icon; any other value keeps the
        // unselected one.
        if (data.getIs_disturb() == 2 || data.getIs_disturb() == 3) {
            resid = R.mipmap.userinfo_star_icon_nodisturb_select;
        }

        FunctionType functionType = FunctionType.NODISTURB;
        // The icon is set on the NODISTURB object itself, not on the UserStatus, so it holds
        // whatever the latest build chose.
        functionType.setResId(resid);

        functionItems.add(new UserStatus(functionType, false));
        functionItems.add(new UserStatus(FunctionType.SERVICE, false));
        functionItems.add(new UserStatus(FunctionType.FEEDBACK, false));
        functionItems.add(new UserStatus(FunctionType.SYSTEM, AppContext.getInstance().isNeedUpdate()));

        if (AppContext.getInstance().isInitialized()) {
            functionItems.add(new UserStatus(FunctionType.WEBVIEWTEST, false));
        }

        mView.showFunctions(functionItems);
    }

    private void requestUserInfo(BaseObserver<UserInfoIndexData> baseObserver) {
        // Cancels an unfinished earlier chain so its observer cannot deliver older data after this
        // one.
        if (request != null && !request.isDisposed()) {
            request.dispose();
        }
        // 先取等级信息，再取首页用户信息
        UserInfoApi.getUserLevelInfo()
                .compose(RespTransformers.unwrapNewResp())
                .flatMap(new Function<UserLevelInfo, ObservableSource<BaseNewRespBean<UserInfoIndexData>>>() {
                    @Override
                    public ObservableSource<BaseNewRespBean<UserInfoIndexData>> apply(@NotNull UserLevelInfo userLevelInfo) throws Exception {
                        LogUtils.logInfo(ConfigStrings.get(""));
                        mView.showUserLevel(userLevelInfo);
                        // Level data is shown as soon as the first call succeeds. If the index
                        // call then fails, the level stays displayed while the observer reports
                        // the error.
                        return UserInfoApi.getUserInfoIndex();
                    }
                })
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(baseObserver);
        // The observer itself is kept as the cancel handle.
        request = (Disposable) baseObserver;
    }
}
