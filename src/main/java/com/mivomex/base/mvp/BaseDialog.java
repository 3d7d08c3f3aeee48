package com.mivomex.base.mvp;

/**
 * Base of the app's pop-up dialogs: see {@link BaseMvpDialogFragment}.
 */
public abstract class BaseDialog<P extends BasePresenter> extends BaseDialogFragment<P> {
}
