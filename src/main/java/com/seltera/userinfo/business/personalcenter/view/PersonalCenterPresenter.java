/*
 * Runs the personal center screen's network calls through UserInfoApi and pushes each result into
 * the PersonalCenterView. loadUserInfo is the entry point. It stores the user id, shows the
 * initial loading view, and on success sets dataLoaded. Later, onResume checks that flag and calls
 * refreshData, which repeats the same user info request with the stored id. The other actions are
 * separate requests. Each reports success through mView.toastMessage, and most of them only do so
 * when the response code is 200.
 */
package com.seltera.userinfo.business.personalcenter.view;

import android.content.Context;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BaseMvpPresenter;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.BaseSubscriber;
import com.mivomex.base.rx.observer.RespTransformers;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.ContributionListRespBean;
import com.seltera.userinfo.business.personalcenter.bean.UserInfo;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The view is passed in through the constructor, and mView is used for every UI update.
 */
public class PersonalCenterPresenter extends BaseMvpPresenter<PersonalCenterView> implements PersonalCenterActions {
    /**
     * Set to true only inside loadUserInfo's success handler and never cleared here. Until the
     * first load succeeds, onResume does not call refreshData.
     */
    private boolean dataLoaded;
    /**
     * Null until loadUserInfo runs. refreshData sends whatever value is stored here.
     */
    private String userId;

    public PersonalCenterPresenter(Context context, PersonalCenterView baseView) {
        super(context, baseView);
    }

    @Override
    public void loadContributionList(String userId) {
        // The raw response goes through RespTransformers.unwrapNewResp() via map, so handleResult
        // receives the unwrapped ContributionListRespBean.
        UserInfoApi.getRankList(1, userId, ConfigStrings.getString(""))
                .map(RespTransformers.unwrapNewResp())
                .subscribe(new BaseSubscriber<ContributionListRespBean>(mView) {
                    @Override
                    public void handleResult(ContributionListRespBean resp) {
                        mView.showContributionList(resp);
                    }

                    // Failures are ignored here, so the view keeps whatever list it already shows.
                    @Override
                    public void handleException(Throwable e, String code, String msg) {

                    }
                });
    }

    @Override
    public void submitAppeal(String content) {
        // The appeal text is sent through setUserBlackById. Only a 200 code leads to a toast of
        // the server message; other codes and errors show nothing.
        UserInfoApi.setUserBlackById(content).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(
                    @NotNull Disposable disposable) {

            }

            @Override
            public void onNext(
                    @NotNull BaseRespBean baseRespBean) {
                if (baseRespBean.getCode() == 200) {
                    mView.toastMessage(baseRespBean.getMessage());
                }
            }

            @Override
            public void onError(
                    @NotNull Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void submitFeedback(String content) {
        // The feedback text is sent through setUserBlack. As with submitAppeal, only a 200 code
        // shows the server message.
        UserInfoApi.setUserBlack(content).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(
                    @NotNull Disposable disposable) {

            }

            @Override
            public void onNext(
                    @NotNull BaseRespBean baseRespBean) {
                if (baseRespBean.getCode() == 200) {
                    mView.toastMessage(baseRespBean.getMessage());
                }
            }

            @Override
            public void onError(
                    @NotNull Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onResume() {
        // This guard keeps a resume that happens before the first successful loadUserInfo from
        // starting a refresh.
        if (dataLoaded) {
            refreshData();
        }
    }

    @Override
    public void refreshData() {

        // This is the same request and unwrapping as loadUserInfo, but without the loading view
        // and with an empty error handler. finishRefresh is reached only in handleResult, so it
        // runs only when the request succeeds.
        UserInfoApi.getHomePageUserInfo(userId)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<UserInfo>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(
                            Throwable throwable,
                            String s,
                            String s1) {

                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleResult(UserInfo userInfo) {
                        // The refresh indicator is stopped before the new user info is shown.
                        mView.finishRefresh();
                        mView.showUserInfo(userInfo);
                    }
                });
    }

    @Override
    public void reportContent(int id, String content) {
        UserInfoApi.submitUserData(id, content)
                .subscribe(new Observer<BaseNewRespBean<Void>>() {
                    @Override
                    public void onSubscribe(
                            @NotNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(
                            @NotNull BaseNewRespBean<Void> baseRespBean) {
                        // Unlike the calls that check for code 200, this one shows the response
                        // message for any code that arrives in onNext.
                        mView.toastMessage(baseRespBean.getMessage());
                    }

                    @Override
                    public void onError(
                            @NotNull Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void bindPhone(String phone) {

        // The value is sent through followUser. A 200 reply shows the message and sets the bound
        // state to true.
        UserInfoApi.followUser(phone)
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onSubscribe(
                            @NotNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(
                            @NotNull BaseRespBean baseRespBean) {
                        if (baseRespBean.getCode() == 200) {
                            mView.toastMessage(baseRespBean.getMessage());
                            mView.updateBindState(true);
                        }
                    }

                    @Override
                    public void onError(
                            @NotNull Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void unbindPhone(String value) {
        // The value is sent through cancelFollow. A 200 reply shows the message and sets the bound
        // state to false.
        UserInfoApi.cancelFollow(value)
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onSubscribe(
                            @NotNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(
                            @NotNull BaseRespBean baseRespBean) {
                        if (baseRespBean.getCode() == 200) {
                            mView.toastMessage(baseRespBean.getMessage());
                            mView.updateBindState(false);
                        }
                    }

                    @Override
                    public void onError(
                            @NotNull Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void loadUserInfo(String userId) {
        // The id is stored before the request so a later refreshData can reuse it, even if this
        // load fails.
        this.userId = userId;
        // The loading view is hidden only in handleResult. On failure, showErrorMessage receives
        // the server message, and the loading view is left for the view to handle.
        mView.showInitLoadingView();
        UserInfoApi.getHomePageUserInfo(userId)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<UserInfo>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        mView.showErrorMessage(msg);
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleResult(UserInfo userInfo) {

                        // The flag is set before the view update, which turns on refresh for later
                        // onResume calls.
                        dataLoaded = true;

                        mView.showUserInfo(userInfo);
                        mView.hideInitLoadingView();
                    }
                });
    }

}
