package com.mivomex.base.mvp;

/**
 * Presenter contract of the paged lists.
 */
public interface IBasePresenter extends BasePresenter {
}
