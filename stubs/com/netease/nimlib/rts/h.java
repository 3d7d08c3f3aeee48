// Stand-in for the NIM SDK's com.netease.nimlib.rts.h (missing from the checkout): an RTS event of the SDK's own
// making (an account-id mapping of a channel), of the shape of the API's common event.
package com.netease.nimlib.rts;

import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;

public class h extends RTSCommonEvent {
    public h(RTSEventType type, c_2 callInfo) {
        super(type, callInfo);
    }
}
