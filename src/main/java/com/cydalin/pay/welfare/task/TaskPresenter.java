package com.cydalin.pay.welfare.task;

import com.mivomex.base.mvp.BasePresenter;

/**
 * Presenter type of the discount-pack page, which loads its data itself.
 */
public class TaskPresenter implements BasePresenter {
}
