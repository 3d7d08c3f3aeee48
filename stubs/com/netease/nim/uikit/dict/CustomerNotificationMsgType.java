/*
 * Stands in for the NIM UIKit's com.netease.nim.uikit.dict.CustomerNotificationMsgType (not served): the kinds of custom IM notifications and live-room messages, by the number in their "type" / "msg_type".
 * The names are those the app's code uses; the numbers are this stand-in's own (the server stand-in uses the same).
 */
package com.netease.nim.uikit.dict;

public enum CustomerNotificationMsgType {
    APP_NORMAL_POP_DIALOG(1),
    AVCHAT_ACCEPT(2),
    AVCHAT_AUTO_CALL(3),
    AVCHAT_INVITED_BY_API(4),
    AVCHAT_PK_INVITE(5),
    AVCHAT_REFUSE(6),
    AVCHAT_SETTLEMENT_MONEY_BY_API(7),
    AVCHAT_SET_BLACK(8),
    CHAT_FANS_GUARDIAN_CHANGE(9),
    CHAT_FRAME(10),
    CHAT_GET_MEDAL(11),
    CHAT_LOTTERY_FINISH(12),
    CHAT_MEDAL_STATUS(13),
    CHAT_PK_MVP_MYSTERY_BOX(14),
    CHAT_PK_MVP_STICKER(15),
    LIVE_CLOSING(16),
    LIVE_FLOAT_WINDOW(17),
    LIVE_FOLLOW(18),
    LIVE_GIFT(19),
    LIVE_GIFT_BOX(20),
    LIVE_JOIN(21),
    LIVE_JOIN_FANS(22),
    LIVE_JOIN_GUARDIAN(23),
    LIVE_LEAVE(24),
    LIVE_LOTTERY_START_FINISH(25),
    LIVE_LOTTERY_TO_H5(26),
    LIVE_LUCK_TURNTABLE_NEW(27),
    LIVE_PET_FOOD_PRIZE(28),
    LIVE_PET_FOOD_PRIZE_MORE(29),
    LIVE_PET_RAMPAGE_STATUS(30),
    LIVE_PK_BUFF(31),
    LIVE_PK_CONNECT_ERROR(32),
    LIVE_PK_CRITICAL(33),
    LIVE_PK_FINISH(34),
    LIVE_PK_FIX_TIME(35),
    LIVE_PK_GIFT_LIMIT(36),
    LIVE_PK_PREPARE(37),
    LIVE_PK_RESULT(38),
    LIVE_PK_REVENGER(39),
    LIVE_PK_SMOKE(40),
    LIVE_PK_START(41),
    LIVE_PK_UPDATE(42),
    LIVE_QIX_ATTACK_REWARD(43),
    LIVE_QIX_ATTACK_VALUE(44),
    LIVE_QIX_KILL_REWARD(45),
    LIVE_QIX_WEAKNESS(46),
    LIVE_REFRESH(47),
    LIVE_ROOM_ACTIVITY_NORMAL(48),
    LIVE_SET_MANAGER(49),
    LIVE_SET_MUTE(50),
    LIVE_TREASURE_BOX(51),
    LIVE_VIEW_ERROR(52),
    LIVE_WARN_OR_ILLEGAL(53),
    MAIN_LIVING_TOP(54),
    MID_AUTUMN_ANCHOR_GET(55),
    ROOM_COMMON_FESTIVAL_DIALOG(56),
    ROOM_COMMON_FESTIVAL_SINGLE_DIALOG(57),
    ROOM_PK_HELP_RED(58),
    ROOM_PK_HELP_TO_ANCHOR(59),
    ROOM_SHOW_COMMON_COUNT_DOWN_ACTIVITY(60),
    ROOM_SWEET_INFO(61),
    ROOM_TOAST_FOCUS_CARD(62),
    ROOM_TOAST_GIFT_BOX_ALL(63),
    ROOM_TOAST_GUARDIAN(64),
    ROOM_TOAST_JOIN_FANS(65),
    ROOM_TOAST_LOTTERY(66),
    ROOM_TOAST_LUCK_GAME_ALL(67),
    ROOM_TOAST_SEND_GIFT_ALL(68),
    ROOM_TOAST_SEND_LUCKY_BIG_AWARD_ALL(69),
    ROOM_TOAST_SWEET_BREAKTHROUGH_CLEARANCE(70),
    ROOM_TOAST_SWEET_BREAKTHROUGH_CRIT(71),
    ROOM_TOAST_TREASURE_BOX_ALL(72),
    ROOM_TOAST_TRUMPET_HTML(73),
    USER_LEVEL_UPDATE(74);

    private final int type;

    CustomerNotificationMsgType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** the constant with this number, null when there is none */
    public static CustomerNotificationMsgType getInstance(int type) {
        for (CustomerNotificationMsgType value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return null;
    }
}
