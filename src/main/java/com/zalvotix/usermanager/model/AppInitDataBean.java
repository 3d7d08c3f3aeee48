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
    private String contactInfoQQ;
    private String yunXinChatRoomId;
    private int openSign;
    private int openTask;
    private int open_anchor_task;
    private int recharge_package_discount;
    private int open_live_recharge;
    private int openFriendsTask;
    private int openLiveTask;
    private int openContinuous;
    private int openLiveSign;
    private int open_recharge;
    private int open_level;
    private int openLuckUserRecharge;
    private int show_theme;
    private int autoCall;
    private int pick;
    private int tip;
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
        return contactInfoQQ;
    }

    public String getYunXinChatRoomId() {
        return yunXinChatRoomId;
    }

    public int getOpenSign() {
        return openSign;
    }

    public int getOpenTask() {
        return openTask;
    }

    public int getRecharge_package_discount() {
        return recharge_package_discount;
    }

    public int getOpen_live_recharge() {
        return open_live_recharge;
    }

    public int getOpen_anchor_task() {
        return open_anchor_task;
    }

    public int getOpenFriendsTask() {
        return openFriendsTask;
    }

    public int getOpenLiveTask() {
        return openLiveTask;
    }

    public int getOpenContinuous() {
        return openContinuous;
    }

    public void setOpenLiveSign(int openLiveSign) {
        this.openLiveSign = openLiveSign;
    }

    public int getOpen_recharge() {
        return open_recharge;
    }

    public int getOpen_level() {
        return open_level;
    }

    public int getOpenLuckUserRecharge() {
        return openLuckUserRecharge;
    }

    public int getShow_theme() {
        return show_theme;
    }

    public int getAutoCall() {
        return autoCall;
    }

    public void setAutoCall(int autoCall) {
        this.autoCall = autoCall;
    }

    public int getPick() {
        return pick;
    }

    public int getTip() {
        return tip;
    }

    public boolean isShowMinePrivateVip() {
        return showMinePrivateVip;
    }
}
