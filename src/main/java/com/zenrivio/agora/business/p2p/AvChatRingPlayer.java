package com.zenrivio.agora.business.p2p;

import com.mivomex.base.mvp.BaseView;
import com.zenrivio.agora.business.p2p.avchat.AvChatContract;

/**
 * The ring of a one-to-one call while it waits for an answer. The ring tone is a device sound; here it is
 * only the ringing state, from start to stop.
 */
public class AvChatRingPlayer {

    private final BaseView view;
    private final AvChatContract presenter;
    private boolean ringing;

    public AvChatRingPlayer(BaseView view, AvChatContract presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    public void start() {
        ringing = true;
    }

    public void stop() {
        ringing = false;
    }

    public boolean isRinging() {
        return ringing;
    }
}
