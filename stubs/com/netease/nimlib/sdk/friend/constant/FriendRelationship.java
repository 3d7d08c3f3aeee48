// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.friend.constant.FriendRelationship (not served with this API).
package com.netease.nimlib.sdk.friend.constant;

public enum FriendRelationship {
    NOT_FRIEND(0), FRIEND(1);

    private final int value;

    FriendRelationship(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static FriendRelationship typeOfValue(int value) {
        return value == 1 ? FRIEND : NOT_FRIEND;
    }
}
