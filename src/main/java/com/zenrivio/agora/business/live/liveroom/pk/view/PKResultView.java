/*
 * Callback that receives a PK result code; PKDialogPresenter treats 1 as accept.
 */
package com.zenrivio.agora.business.live.liveroom.pk.view;

import com.mivomex.base.mvp.BasePresenter;

public interface PKResultView extends BasePresenter {

    void onPkResult(int result);


}
