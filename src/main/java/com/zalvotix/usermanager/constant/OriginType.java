package com.zalvotix.usermanager.constant;

/**
 * Where a purchase or recharge page was opened from; the type is sent to the pay pages and the
 * server as "origin".
 */
public enum OriginType {
    ORIGIN_BY_LiveList(1),
    ORIGIN_BY_USERINFO(2),
    ORIGIN_BY_PERSONAL(3),
    ORIGIN_BY_MESSAGE(4),
    ORIGIN_BY_PRIVATE_VIDEO(5),
    ORIGIN_BY_DISCOVER(6),
    ORIGIN_BY_DIALOG_MIZU(7);

    private final int type;

    OriginType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
