// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.chatroom.constant.MemberType: a chat-room member's role.
package com.netease.nimlib.sdk.chatroom.constant;

/**
 * A member role with its int code; a code with no match gives UNKNOWN.
 */
public enum MemberType {
    UNKNOWN(-100), GUEST(-2), LIMITED(-1), NORMAL(0), CREATOR(1), ADMIN(2), ANONYMOUS(4);

    private final int value;

    MemberType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static MemberType typeOfValue(int value) {
        for (MemberType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
