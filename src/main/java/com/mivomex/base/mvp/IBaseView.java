package com.mivomex.base.mvp;

/**
 * View contract of the paged lists.
 */
public interface IBaseView extends BaseView {
}
