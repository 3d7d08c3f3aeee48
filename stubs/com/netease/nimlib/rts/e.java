// Stand-in for the NIM SDK's com.netease.nimlib.rts.e (missing from the checkout): the result of a call request that
// the server took: the channel it got.
package com.netease.nimlib.rts;

import java.io.Serializable;

public class e implements Serializable {
    private final long channelId;

    public e(long channelId) {
        this.channelId = channelId;
    }

    public long getChannelId() {
        return channelId;
    }
}
