package com.mivomex.base.mvp;

/**
 * What every screen offers its presenter: messages, the loading state and closing the page.
 */
public interface BaseView {

    void toastMessage(String msg);

    void showLoadingView();

    void hideLoadingView();

    void closeCurrPage();
}
