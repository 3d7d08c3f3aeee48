/*
 * Handles the dialog shown when a bind fails. The left button does nothing. The right button
 * routes, through the activity's context, to the page for ORIGIN_BY_USERINFO with index 0.
 */
package com.seltera.userinfo.business.goodmobile;

import com.zalvotix.usermanager.constant.OriginType;
import com.valmedor.uikit.dialog.CommonDialog;
import com.seltera.userinfo.Navigator;

class OpenPageClickListener implements CommonDialog.OnDialogClickListener {
    final ActionResultObserver observer;

    OpenPageClickListener(ActionResultObserver observer) {
        this.observer = observer;
    }

    @Override
    public void OnLeftClickListener() {
    }

    @Override
    public void OnRightClickListener() {
        Navigator.routeWithTypeAndIndex(observer.activity.mContext, OriginType.ORIGIN_BY_USERINFO,0);
    }
}
