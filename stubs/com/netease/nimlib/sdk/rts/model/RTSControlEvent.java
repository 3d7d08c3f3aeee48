// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.rts.model.RTSControlEvent (not served with this API): a control
// command that the peer sent in a call, with its time.
package com.netease.nimlib.sdk.rts.model;

import com.netease.nimlib.rts.c_2;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;

public class RTSControlEvent extends RTSCommonEvent {
    private final String commandInfo;
    private final long time;

    public RTSControlEvent(RTSEventType eventType, c_2 callInfo, String commandInfo, long time) {
        super(eventType, callInfo);
        this.commandInfo = commandInfo;
        this.time = time;
    }

    public String getCommandInfo() {
        return commandInfo;
    }

    public long getTime() {
        return time;
    }
}
