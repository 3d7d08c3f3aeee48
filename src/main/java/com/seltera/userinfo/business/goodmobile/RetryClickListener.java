/*
 * Handles the dialog shown after a successful bind. The left button does nothing. The right button
 * sends the observer's stored id and fid to submitNumber.
 */
package com.seltera.userinfo.business.goodmobile;

import com.valmedor.uikit.dialog.CommonDialog;

class RetryClickListener implements CommonDialog.OnDialogClickListener {
    final ActionResultObserver observer;

    RetryClickListener(ActionResultObserver observer) {
        this.observer = observer;
    }

    @Override
    public void OnLeftClickListener() {
    }

    @Override
    public void OnRightClickListener() {
        observer.activity.submitNumber(observer.id, observer.fid);
    }
}
