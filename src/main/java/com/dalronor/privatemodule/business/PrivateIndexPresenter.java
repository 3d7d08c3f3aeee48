/*
 * Presenter contract for the private index screen, with one floating window request.
 */
package com.dalronor.privatemodule.business;

import com.mivomex.base.mvp.BasePresenter;

public interface PrivateIndexPresenter extends BasePresenter {
    void loadFloatingInfo();
}
