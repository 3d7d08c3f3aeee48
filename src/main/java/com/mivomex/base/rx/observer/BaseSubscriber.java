/*
 * The Flowable counterpart of BaseObserver. It sends each item to handleResult, sends errors
 * through ErrorHandler, and passes exceptions thrown from handleResult to handleException with a
 * null code. It also logs on completion. Both toast flags default to true.
 */
package com.mivomex.base.rx.observer;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BaseView;
import com.sollanor.tool.LogUtils;

/**
 * Subscriber child class
 */

public abstract class BaseSubscriber<T> extends io.reactivex.subscribers.DisposableSubscriber<T> implements ResultHandler<T> {
    private BaseView mView;

    public BaseSubscriber(BaseView mView, io.reactivex.disposables.CompositeDisposable mBaseFragment) {
        this.mView = mView;
        // Disposing the composite cancels this subscriber as well.
        mBaseFragment.add(this);
    }

    @Deprecated
    public BaseSubscriber(BaseView view) {
        // This constructor is not added to any composite, so the caller has to dispose the
        // subscriber.
        this.mView = view;
    }

    @Override
    public BaseView getView() {
        return mView;
    }

    @Override
    public boolean isToastCommError() {
        return true;
    }

    @Override
    public boolean isToastBusinessError() {
        return true;
    }

    @Override
    public void onComplete() {
        LogUtils.logInfo(ConfigStrings.getString(""));
    }

    @Override
    public void onError(Throwable e) {
        ErrorHandler.handle(this, e);
    }

    @Override
    public void onNext(T t) {
        try {
            handleResult(t);
        } catch (Exception exc) {
            LogUtils.logInfo(ConfigStrings.getString("") + exc.toString() + ConfigStrings.getString("") + exc.getMessage());
            handleException(exc, null, exc.getMessage());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
