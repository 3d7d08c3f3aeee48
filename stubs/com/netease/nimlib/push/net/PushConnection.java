// Stand-in for the NIM SDK's com.netease.nimlib.push.net.PushConnection (missing from the checkout): the IM link as the
// login manager drives it. NetEase's IM servers can't be had: a connect reports that the link is down.
package com.netease.nimlib.push.net;

import com.netease.nimlib.push.net.lbs.LBSAddress;

public abstract class PushConnection {
    protected boolean connected;

    public abstract void connect(LBSAddress address);

    public void disconnect() {
        connected = false;
    }

    public void resume() {
    }

    public boolean isConnected() {
        return connected;
    }
}
