// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.avchat.constant.AVChatRecordState (not served with this API):
// how a recorded call ended.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatRecordState {
    Success(1), Missed(2), Rejected(3), Canceled(4);

    private final int value;

    AVChatRecordState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AVChatRecordState stateOfValue(int value) {
        for (AVChatRecordState e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return Missed;
    }
}
