package com.lanvalia.makefriend.business.home.child;

import com.mivomex.base.policy.ResultListener;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;

/**
 * @tags 主页Tab父类
 */
public abstract class BaseChildFragment<T extends BasePresenter>
        extends BaseMvpFragment<T> implements ResultListener {
}
