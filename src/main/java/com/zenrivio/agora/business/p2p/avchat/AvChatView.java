package com.zenrivio.agora.business.p2p.avchat;

import com.mivomex.base.mvp.BaseView;
import com.raldalio.messagecenter.bean.AgoraCallInfoData;

/**
 * The one-to-one voice call screen as its presenter drives it.
 */
public interface AvChatView extends BaseView {

    /** The caller's screen: ringing the peer. */
    void showCallUi(boolean isReceiver);

    /** The callee's screen: accept or refuse. */
    void showAcceptUi(boolean isReceiver);

    void showCallInfo(AgoraCallInfoData info);

    void hideCallControls();

    void showConnectedUi();

    void showDuration(String duration);

    void setMuted(boolean muted);

    void setSpeakerOn(boolean on);

    /** Whether this kind of call is switched on for the user. */
    void setFollowed(boolean followed);
}
