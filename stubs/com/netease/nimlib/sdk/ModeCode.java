// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.ModeCode (not served with this API): the SDK's run mode.
package com.netease.nimlib.sdk;

public enum ModeCode {
    INIT, IM, CHATROOM_INDEPENDENT
}
