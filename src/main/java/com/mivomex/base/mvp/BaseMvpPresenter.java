package com.mivomex.base.mvp;

import android.content.Context;

/**
 * Presenter of the login and profile screens: the same base as {@link BasePresenter2}.
 */
public class BaseMvpPresenter<V> extends BasePresenter2<V> {

    public BaseMvpPresenter(Context context, V view) {
        super(context, view);
    }
}
