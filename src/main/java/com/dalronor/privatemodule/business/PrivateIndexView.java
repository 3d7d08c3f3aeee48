/*
 * View contract the presenter uses to show the floating window image.
 */
package com.dalronor.privatemodule.business;

import com.mivomex.base.mvp.BaseView;

public interface PrivateIndexView extends BaseView {
    void showFloatingWindow(String img);
}
