// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.rts.constant.RTSTunnelType (not served with this API).
package com.netease.nimlib.sdk.rts.constant;

public enum RTSTunnelType {
    UNKNOWN(-1), AUDIO(1), DATA(2);

    private final int value;

    RTSTunnelType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static RTSTunnelType typeOfValue(byte value) {
        for (RTSTunnelType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return UNKNOWN;
    }
}
