/*
 * Lets a presenter show or hide loading and finish the activity.
 */
package com.brisatia.loginmodule.activity;

import com.mivomex.base.mvp.BaseView;

public interface ActivityView extends BaseView {

    void showLoading();

    void hideLoading();

    void finishActivity();
}
