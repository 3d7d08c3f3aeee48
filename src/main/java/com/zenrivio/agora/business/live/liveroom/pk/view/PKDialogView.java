/*
 * Actions the PK dialog presenter drives: page switching, the wait dialog, selection reset and the
 * PK id.
 */
package com.zenrivio.agora.business.live.liveroom.pk.view;

import com.mivomex.base.mvp.BaseView;

public interface PKDialogView extends BaseView {

    void showSendPage();

    void showAcceptPage();

    void hideWaitDialog();

    void resetSelection();

    void setPkId(int pkId);


}
