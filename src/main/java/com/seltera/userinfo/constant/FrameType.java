package com.seltera.userinfo.constant;

/**
 * The level privileges a user unlocks, by kind (entrance effect, level card, mount, avatar frame, chat bubble)
 * and by the range of levels that unlocks each.
 */
public enum FrameType {
    ENTER_1_5(1, 5), ENTER_6_10(6, 10), ENTER_11_15(11, 15), ENTER_16_20(16, 20), ENTER_21_25(21, 25),
    ENTER_26_30(26, 30), ENTER_31_35(31, 35),
    LEVEL_1_5(1, 5), LEVEL_6_10(6, 10), LEVEL_11_15(11, 15), LEVEL_16_20(16, 20), LEVEL_21_25(21, 25),
    LEVEL_26_30(26, 30), LEVEL_31_35(31, 35),
    MOUNT_1_5(1, 5), MOUNT_6_10(6, 10), MOUNT_11_15(11, 15), MOUNT_16_20(16, 20), MOUNT_21_25(21, 25),
    MOUNT_26_30(26, 30),
    HEAD_FRAME_1_5(1, 5), HEAD_FRAME_6_10(6, 10), HEAD_FRAME_11_15(11, 15), HEAD_FRAME_16_20(16, 20),
    HEAD_FRAME_21_25(21, 25), HEAD_FRAME_26_30(26, 30), HEAD_FRAME_31_35(31, 35),
    CHAT_FRAME_11_15(11, 15), CHAT_FRAME_16_20(16, 20), CHAT_FRAME_21_25(21, 25), CHAT_FRAME_26_30(26, 30),
    CHAT_FRAME_31_35(31, 35);

    private final int fromLevel;
    private final int toLevel;

    FrameType(int fromLevel, int toLevel) {
        this.fromLevel = fromLevel;
        this.toLevel = toLevel;
    }

    public int getFromLevel() {
        return fromLevel;
    }

    public int getToLevel() {
        return toLevel;
    }

    /** "Lv.1-5": the levels that unlock this frame. */
    public String getLevelRange() {
        return "Lv." + fromLevel + "-" + toLevel;
    }
}
