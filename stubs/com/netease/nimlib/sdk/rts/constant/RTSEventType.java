// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.rts.constant.RTSEventType (not served with this API): the kinds
// of RTS events that the SDK hands its observers.
package com.netease.nimlib.sdk.rts.constant;

public enum RTSEventType {
    CALLEE_ACK_AGREE,
    CALLEE_ACK_REJECT,
    CALLEE_ONLINE_CLIENT_ACK_AGREE,
    CALLEE_ONLINE_CLIENT_ACK_REJECT,
    PEER_HANG_UP,
    CONTROL_NOTIFICATION,
    NOTIFY_ACCOUNT_ID_MAPPING
}
