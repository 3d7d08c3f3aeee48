/*
 * Holds one settings payload for the main screen: int feature switches, URLs, ranking-window
 * configs, the tab layout, a word filter, a contact and nested config objects from the
 * user-manager model package. Most fields have only a getter, so code outside the class can change
 * few of them through methods. The nested static classes group related switches and give the same
 * access to their fields.
 */
package com.cymenia.main.bean;

import com.zalvotix.usermanager.model.AppTabItemBean;
import com.zalvotix.usermanager.model.ChatFrameBean;
import com.zalvotix.usermanager.model.FansClubConfig;
import com.zalvotix.usermanager.model.H5WebConfig;
import com.zalvotix.usermanager.model.LotteryDrawConfig;
import com.zalvotix.usermanager.model.PetConfig;
import com.zalvotix.usermanager.model.RankWindowConfigBean;

import java.util.List;

public class MainIndexBottomTabSettingBean {

    /**
     * detection_key and detection_onoff only have getters; the switch reads 0 when it is never
     * assigned.
     */
    private String detection_key;
    private int detection_onoff;

    public int getAutocall() {
        return autocall;
    }

    public void setAutocall(int autocall) {
        this.autocall = autocall;
    }

    private int autocall;

    public int getShow_theme() {
        return show_theme;
    }

    public int getPick() {
        return pick;
    }

    private int show_theme;
    private int pick;
    /**
     * The three ranking-window configs share the type RankWindowConfigBean and each has its own
     * getter further down.
     */
    private RankWindowConfigBean rank_config_hour;
    private RankWindowConfigBean rank_config_anchor;
    private RankWindowConfigBean rank_config_wstar;


    private String sweet_url;//甜蜜抽奖地址
    private String turntable_url;//幸运转盘跳转的地址

    public int getRecharge_package_discount() {
        return recharge_package_discount;
    }

    private int recharge_package_discount;

    public ChatFrameBean getChat_frame() {
        return chat_frame;
    }

    private ChatFrameBean chat_frame;

    public String getYunxin_chatroom_id() {
        return yunxin_chatroom_id;
    }

    private String yunxin_chatroom_id;//聊天室id

    public int getRecharge_package_lucky() {
        return recharge_package_lucky;
    }

    private int recharge_package_lucky;

    public DailyRecharge getUser_daily_recharge() {
        return user_daily_recharge;
    }

    public PetConfig getPet_config() {
        return pet_config;
    }

    public LotteryDrawConfig getLottery_draw_config() {
        return lottery_draw_config;
    }

    public void setLottery_draw_config(LotteryDrawConfig lottery_draw_config) {
        this.lottery_draw_config = lottery_draw_config;
    }

    //宠物饲养配置
    private PetConfig pet_config;
    //抽奖活动配置
    private LotteryDrawConfig lottery_draw_config;

    /**
     * Read through getUser_daily_recharge; DailyRecharge exposes open_recharge and
     * open_live_recharge.
     */
    private DailyRecharge user_daily_recharge;

    public int getTurntable_status() {
        return turntable_status;
    }

    private int turntable_status; //幸运转盘


    public FansClubConfig getFansclub_config() {
        return fansclub_config;
    }

    private FansClubConfig fansclub_config;
    private SignInfo sign;
    private BoxInfo box;
    private LevelProp user_level_prop;
    /**
     * Returned as it is stored by getFilter, so callers see null when no filter was set.
     */
    private List<String> filter;
    private ContactInfo contact;
    private H5WebConfig h5web;
    public RecommendAnchorRespBean getAnchor_recommend() {
        return anchor_recommend;
    }

    public void setAnchor_recommend(RecommendAnchorRespBean anchor_recommend) {
        this.anchor_recommend = anchor_recommend;
    }
    /**
     * This nested response has both a getter and a setter, unlike most fields in this class.
     */
    private RecommendAnchorRespBean anchor_recommend;

    private AppTabListInfo app_tabs;

    public AppTabListInfo getApp_tabs() {
        return app_tabs;
    }

    public List<String> getFilter() {
        return filter;
    }

    public ContactInfo getContact() {
        return contact;
    }


    public H5WebConfig getH5web() {
        return h5web;
    }

    public RankWindowConfigBean getRank_config_hour() {
        return rank_config_hour;
    }

    public RankWindowConfigBean getRank_config_anchor() {
        return rank_config_anchor;
    }

    public BoxInfo getBox() {
        return box;
    }

    public String getDetection_key() {
        return detection_key;
    }

    public int getDetection_onoff() {
        return detection_onoff;
    }

    public SignInfo getSign() {
        return sign;
    }

    public LevelProp getUser_level_prop() {
        return user_level_prop;
    }


    public String getSweet_url() {
        return sweet_url;
    }

    public String getTurntable_url() {
        return turntable_url;
    }

    public RankWindowConfigBean getRank_config_wstar() {
        return rank_config_wstar;
    }

    /**
     * Pairs default_tab with tab_list, and both can be changed through setters.
     */
    public static class AppTabListInfo {
        private String default_tab;
        private List<AppTabItemBean> tab_list;

        public String getDefault_tab() {
            return default_tab;
        }

        public void setDefault_tab(String default_tab) {
            this.default_tab = default_tab;
        }

        public List<AppTabItemBean> getTab_list() {
            return tab_list;
        }

        public void setTab_list(List<AppTabItemBean> tab_list) {
            this.tab_list = tab_list;
        }

    }

    public static class ContactInfo {
        /**
         * qq is the only field here given a starting value, so getQq does not return null unless
         * something later sets it to null.
         */
        private String qq = "";

        public String getQq() {

            return qq;
        }
    }

    /**
     * open_box is public, so callers can read it directly or through getOpen_box.
     */
    public static class BoxInfo {

        public int getOpen_box() {
            return open_box;
        }

        public int open_box;
    }

    /**
     * Holds seven public int switches. Only open_friends_task and open_anchor_task have setters;
     * the other switches can still be assigned directly because they are public.
     */
    public static class SignInfo {
        public int open_anchor_task;

        public int getOpen_live_task() {
            return open_live_task;
        }

        public int getLive_tab_sign() {
            return live_tab_sign;
        }

        public int open_live_task;

        public int getOpen_anchor_task() {
            return open_anchor_task;
        }

        public int getOpen_continuous() {
            return open_continuous;
        }

        public int getOpen_sign() {
            return open_sign;
        }

        public int getOpen_task() {
            return open_task;
        }

        public int getOpen_friends_task() {
            return open_friends_task;
        }

        public int getTip() {
            return tip;
        }

        public int open_friends_task;

        public void setOpen_friends_task(int open_friends_task) {
            this.open_friends_task = open_friends_task;
        }

        public void setOpen_anchor_task(int open_anchor_task) {
            this.open_anchor_task = open_anchor_task;
        }

        public int open_sign;
        public int open_continuous;
        public int open_task;
        public int tip;

        public int live_tab_sign;
    }

    /**
     * open_level is private and has no setter, so it stays 0 unless the containing data fills it.
     */
    public static class LevelProp {
        private int open_level;

        public int getOpen_level() {
            return open_level;
        }
    }

    /**
     * Both switches are private and read-only through getters, and each defaults to 0.
     */
    public static class DailyRecharge {
        private  int open_recharge;

        public int getOpen_live_recharge() {
            return open_live_recharge;
        }

        private  int open_live_recharge;

        public int getOpen_recharge() {
            return open_recharge;
        }

    }

    /**
     * sweet_url and turntable_url are the only URL fields in this class that have setters.
     */
    public void setSweet_url(String sweet_url) {
        this.sweet_url = sweet_url;
    }

    public void setTurntable_url(String turntable_url) {
        this.turntable_url = turntable_url;
    }
}
