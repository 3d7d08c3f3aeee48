// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.rts.model.RTSCommonEvent (not served with this API): an RTS
// event: its kind and the call it concerns (channel, peer's account).
package com.netease.nimlib.sdk.rts.model;

import com.netease.nimlib.rts.c_2;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;

import java.io.Serializable;

public class RTSCommonEvent implements Serializable {
    private final RTSEventType eventType;
    private final c_2 callInfo;

    public RTSCommonEvent(RTSEventType eventType, c_2 callInfo) {
        this.eventType = eventType;
        this.callInfo = callInfo;
    }

    public RTSEventType getEventType() {
        return eventType;
    }

    public long getChannelId() {
        return callInfo.getChannelId();
    }

    public String getAccount() {
        return callInfo.getAccount();
    }
}
