/*
 * Holds the init configuration as flat fields plus four small groups: contact, sign, level prop
 * and daily recharge. The getters lift the group values to top-level names, so callers never touch
 * the groups directly. Most members are read-only; only the auto-call value and the live-tab sign
 * switch can be changed, and only in memory.
 */
package com.zalvotix.usermanager.model;

import java.io.Serializable;
import java.util.List;

/**
 * App-wide configuration from the init call, kept by AppContext: feature switches (sign-in,
 * tasks, recharge, level, ...), theme, customer-service QQ, official chat room, word filter and
 * the configs of fans club, lottery, H5 pages and images.
 */
public class AppInitDataBean implements Serializable {
    private AppImageInfoBean appImageInfoBean;
    private FansClubConfig fansclub_config;
    private LotteryDrawConfig lottery_draw_config;
    private H5WebConfig h5web;
    private List<String> filter;
    private String yunxin_chatroom_id;
    private int recharge_package_discount;
    private int recharge_package_lucky;
    private int show_theme;
    private int autocall;
    private int pick;
    // the groups of the init answer (/v1/init/index) as it sends them
    private Contact contact = new Contact();
    /**
     * Each group starts as an empty instance, so when the filled-in data has no such group the
     * getters return 0 or null instead of failing on a null group.
     */
    private Sign sign = new Sign();
    private LevelProp user_level_prop = new LevelProp();
    private DailyRecharge user_daily_recharge = new DailyRecharge();
    private boolean showMinePrivateVip;

    public AppImageInfoBean getAppImageInfoBean() {
        return appImageInfoBean;
    }

    public FansClubConfig getFansclub_config() {
        return fansclub_config;
    }

    public LotteryDrawConfig getLottery_draw_config() {
        return lottery_draw_config;
    }

    public H5WebConfig getH5web() {
        return h5web;
    }

    public List<String> getFilter() {
        return filter;
    }

    public String getContactInfoQQ() {
        return contact.qq;
    }

    public String getYunXinChatRoomId() {
        return yunxin_chatroom_id;
    }

    /**
     * Reads sign.open_sign; the other sign and task switches below read the same group in the same
     * way.
     */
    public int getOpenSign() {
        return sign.open_sign;
    }

    public int getOpenTask() {
        return sign.open_task;
    }

    public int getRecharge_package_discount() {
        return recharge_package_discount;
    }

    /**
     * Comes from the daily recharge group, not from the flat recharge_package fields.
     */
    public int getOpen_live_recharge() {
        return user_daily_recharge.open_live_recharge;
    }

    public int getOpen_anchor_task() {
        return sign.open_anchor_task;
    }

    public int getOpenFriendsTask() {
        return sign.open_friends_task;
    }

    public int getOpenLiveTask() {
        return sign.open_live_task;
    }

    public int getOpenContinuous() {
        return sign.open_continuous;
    }

    public void setOpenLiveSign(int openLiveSign) {
        sign.live_tab_sign = openLiveSign;
    }

    public int getOpen_recharge() {
        return user_daily_recharge.open_recharge;
    }

    public int getOpen_level() {
        return user_level_prop.open_level;
    }

    public int getOpenLuckUserRecharge() {
        return recharge_package_lucky;
    }

    public int getShow_theme() {
        return show_theme;
    }

    public int getAutoCall() {
        return autocall;
    }

    /**
     * Changes only this in-memory copy; nothing in this class writes it back.
     */
    public void setAutoCall(int autoCall) {
        this.autocall = autoCall;
    }

    public int getPick() {
        return pick;
    }

    public int getTip() {
        return sign.tip;
    }

    public boolean isShowMinePrivateVip() {
        return showMinePrivateVip;
    }

    /**
     * Package-private nested groups, each Serializable so that the outer bean can be serialized as
     * a whole.
     */
    static class Contact implements Serializable {
        String qq;
    }

    static class Sign implements Serializable {
        int open_sign, open_task, open_anchor_task, open_friends_task, open_live_task, open_continuous, live_tab_sign, tip;
    }

    static class LevelProp implements Serializable {
        int open_level;
    }

    static class DailyRecharge implements Serializable {
        int open_recharge, open_live_recharge;
    }
}
