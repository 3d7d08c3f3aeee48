// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.team.constant.TeamTypeEnum (not served with this API).
package com.netease.nimlib.sdk.team.constant;

public enum TeamTypeEnum {
    Normal(0), Advanced(1);

    private final int value;

    TeamTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
