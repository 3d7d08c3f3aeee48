/*
 * Stands in for the NIM UIKit's com.netease.nim.uikit.dict.CustomerActJumpType (not served): the places an activity banner or message can jump to, by its jump type number.
 * The names are those the app's code uses; the numbers are this stand-in's own (the server stand-in uses the same).
 */
package com.netease.nim.uikit.dict;

public enum CustomerActJumpType {
    JUMP_TO_BAG_DECORATE(1),
    JUMP_TO_BLACK_SETTING(2),
    JUMP_TO_EFFECT_SETTING(3),
    JUMP_TO_FANS_TEAM(4),
    JUMP_TO_GAME_BOX(5),
    JUMP_TO_GAME_MAGIC_CARD(6),
    JUMP_TO_GAME_TURNTABLE(7),
    JUMP_TO_GUARD(8),
    JUMP_TO_H5(9),
    JUMP_TO_LIVE_SETTING(10),
    JUMP_TO_PET_BIG(11),
    JUMP_TO_PET_GET_PRIZE(12),
    JUMP_TO_PK_SETTING(13),
    JUMP_TO_SEND_GIFT(14),
    JUMP_TO_TASK(15),
    JUMP_TO_WISH(16);

    private final int type;

    CustomerActJumpType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** the constant with this number, null when there is none */
    public static CustomerActJumpType getInstance(int type) {
        for (CustomerActJumpType value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return null;
    }
}
