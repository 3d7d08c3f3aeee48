package com.mivomex.base.mvp;

/**
 * Dialog base: see {@link BaseMvpDialogFragment}.
 */
public abstract class BaseDialogFragment<P extends BasePresenter> extends BaseMvpDialogFragment<P> {
}
