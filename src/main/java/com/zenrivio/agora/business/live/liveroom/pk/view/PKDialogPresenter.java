/*
 * Connects PK events to the PK dialog screen. It registers on the EventBus in the constructor and
 * unregisters in onDestroy, so onDestroy must run to stop events reaching a dead view. Close
 * events are handled on the main thread and depend on whether the current user sent the PK.
 */
package com.zenrivio.agora.business.live.liveroom.pk.view;

import android.content.Context;

import com.zenrivio.agora.event.PKDialogCloseEvent;
import com.zenrivio.agora.event.PKDialogPKIdEvent;
import com.mivomex.base.mvp.BasePresenter2;
import com.zalvotix.usermanager.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PKDialogPresenter extends BasePresenter2<PKDialogView> implements PKResultView {

    public PKDialogPresenter(Context context, PKDialogView pkResultView) {
        super(context, pkResultView);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPkResult(int result) {
        // Both branches hide the wait dialog first; 1 opens the accept page and every other value
        // returns to the send page.
        if (result == 1) {
            mView.hideWaitDialog();
            mView.showAcceptPage();
        } else {
            mView.hideWaitDialog();
            mView.showSendPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPKDialogClose(PKDialogCloseEvent event) {
        // The user id string is compared with the sender uid converted to a string. For the
        // sender, status 1 closes the page, 2 or 3 toasts a failure and resets the selection, and
        // any other status does nothing; other users close on any status.
        if (UserManager.getInstance(mContext).getUserId().equals(String.valueOf(event.getSendPkUid()))) {
            if (event.getStatus() == 1) {
                mView.closeCurrPage();
            } else if (event.getStatus() == 2 || event.getStatus() == 3) {
                mView.toastMessage("匹配失败，请重新选择女神PK~");
                mView.hideWaitDialog();
                mView.resetSelection();
            }
        } else {
            mView.closeCurrPage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPKDialogPKIdEvent(PKDialogPKIdEvent event) {
        // Passes the PK id from the event straight to the view.
        mView.setPkId(event.getPkId());
    }
}
