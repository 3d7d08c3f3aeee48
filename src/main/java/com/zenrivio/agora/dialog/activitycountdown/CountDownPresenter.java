/*
 * Empty presenter contract that types the countdown activity's base class, adding nothing.
 */
package com.zenrivio.agora.dialog.activitycountdown;

import com.mivomex.base.mvp.BasePresenter;

interface CountDownPresenter extends BasePresenter {

}
