/*
 * Presenter contract for the launch screen: one call schedules onward navigation.
 */
package com.brisatia.loginmodule.business.launch;

import com.mivomex.base.mvp.BasePresenter;

public interface LaunchPresenter extends BasePresenter {

    void jumpToNextAfterDelay(long delayMills);
}
