package com.mivomex.base.mvp;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Presenter holding its view and context; the requests it starts are disposed with it.
 */
public class BasePresenter2<V> implements BasePresenter {

    protected Context mContext;
    protected V mView;
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public BasePresenter2(Context context, V view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void onDestroy() {
        mCompositeDisposable.clear();
    }
}
