/*
 * An RxJava Observer base class that gives each item to the subclass's handleResult and sends
 * stream errors through ErrorHandler. An exception thrown inside handleResult is logged and then
 * passed to handleException with a null code. Both toast flags default to true, so ErrorHandler
 * may show errors on the view.
 */
package com.mivomex.base.rx.observer;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BaseView;
import com.sollanor.tool.LogUtils;

/**
 * Observer child class
 */

public abstract class BaseObserver<T> extends io.reactivex.observers.DisposableObserver<T> implements ResultHandler<T> {
    private BaseView mView;

    public BaseObserver(BaseView mView, io.reactivex.disposables.CompositeDisposable mBaseFragment) {
        this.mView = mView;
        // Registering with the composite means that disposing it also disposes this observer.
        mBaseFragment.add(this);
    }

    @Deprecated
    public BaseObserver(BaseView view) {
        // This constructor does not register with any CompositeDisposable, so the caller is
        // responsible for disposing the observer.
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
            // The code is null here because a local exception carries no server code.
            handleException(exc, null, exc.getMessage());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
