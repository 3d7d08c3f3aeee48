// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.rts.model.RTSOnlineAckEvent (not served with this API): the
// callee answered a call on another of its clients, of the given client type.
package com.netease.nimlib.sdk.rts.model;

import com.netease.nimlib.rts.c_2;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;

public class RTSOnlineAckEvent extends RTSCommonEvent {
    private final int clientType;

    public RTSOnlineAckEvent(RTSEventType eventType, c_2 callInfo, int clientType) {
        super(eventType, callInfo);
        this.clientType = clientType;
    }

    public int getClientType() {
        return clientType;
    }
}
