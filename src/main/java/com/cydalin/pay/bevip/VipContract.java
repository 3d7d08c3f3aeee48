/*
 * Empty contract extending BasePresenter, which VipPresenter implements alongside its
 * BasePresenter2 base.
 */
package com.cydalin.pay.bevip;

import com.mivomex.base.mvp.BasePresenter;

public interface VipContract extends BasePresenter {



}
