// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent (not served with this API): the
// callee agreed to one's call or rejected it.
package com.netease.nimlib.sdk.rts.model;

import com.netease.nimlib.rts.c_2;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;

public class RTSCalleeAckEvent extends RTSCommonEvent {
    public RTSCalleeAckEvent(RTSEventType eventType, c_2 callInfo) {
        super(eventType, callInfo);
    }
}
