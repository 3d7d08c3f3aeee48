// Stand-in for the NIM SDK's com.netease.nimlib.rts.d (missing from the checkout): an RTS event of a channel, as the
// RTS observers get it (RTSObserver).
package com.netease.nimlib.rts;

import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;

public class d implements RTSEvent {
    private final long channelId;
    private final RTSCommonEvent event;

    public d(long channelId, RTSCommonEvent event) {
        this.channelId = channelId;
        this.event = event;
    }

    public long getChannelId() {
        return channelId;
    }

    public RTSCommonEvent getEvent() {
        return event;
    }
}
