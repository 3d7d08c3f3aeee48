package com.mivomex.base.mvp;

/**
 * A screen's presenter. The screen passes its lifecycle on to it.
 */
public interface BasePresenter {

    default void onStart() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }
}
