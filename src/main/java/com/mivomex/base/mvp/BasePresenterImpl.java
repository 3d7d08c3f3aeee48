package com.mivomex.base.mvp;

import android.content.Context;

/**
 * Presenter base of the live-room dialogs: the same base as {@link BasePresenter2}.
 */
public class BasePresenterImpl<V> extends BasePresenter2<V> {

    public BasePresenterImpl(Context context, V view) {
        super(context, view);
    }
}
