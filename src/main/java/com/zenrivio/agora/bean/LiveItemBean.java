/*
 * Represents one live room as a data holder: host identity and cover, audience count and head
 * avatars, fan and guardian data, PK state and levels, mute, block and follow flags, draw data,
 * atmosphere images, floating icons, and recommended rooms of the same type. Most fields have only
 * getters. A few, such as follow, block, mute, live status and PK flag, also have setters.
 * Equality and hashing use record_id alone. The class implements Serializable, as do its inner
 * types, HeadImageBean and LiveLotteryBean.
 */
package com.zenrivio.agora.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class LiveItemBean implements Serializable {
    private String record_id;
    private String anchor_avatar;
    private String anchor_nickname;
    /**
     * online_num and anchor_fans are Strings, not numbers, so callers must parse them before doing
     * arithmetic and must handle null or non-numeric text themselves.
     */
    private String online_num;
    /**
     * head_list holds HeadImageBean entries whose equality is by uid, so contains or remove on
     * this list matches any entry with the same uid.
     */
    private List<HeadImageBean> head_list;
    private String live_cover;
    private FansDataEntity fans_data;
    private TopBean top1;
    private String anchor_id;
    private String anchor_fans;
    private String room_id;
    private LiveSweetBean sweet;
    private int live_status;
    private String url;
    private int pk_flag;
    private RoomPKBean pk;
    /**
     * recommend nests further LiveItemBean rooms, each with its own recommend list, so code that
     * walks it recursively must stop on a null or empty list.
     */
    private List<LiveItemBean> recommend;
    private int follow_status;
    private int count_down;
    private int is_rampage;//0 未爆表，1 已经爆表
    private int is_black;
    private int is_mute;//0禁言中，1禁言结束
    private String mute_expire_time;
    private PKLevelInfoBean pk_level_info;
    private int is_new_game;//1新游戏，0老游戏
    private String new_game_icon;//新游戏图标(正方)
    private int novice_gift_bag;//新人礼包 1.已领取，0.未领取
    private String week_balance;//周结算
    private int pk_enable;//1开启pk，0不显示pk
    private int pk_rank_status;//1显示pk排行榜，0不显示pk排行榜
    private int pk_help_times;//0显示助力按钮，1灰色不显示
    private int mvp;//MVP标识 0 否， 1 是
    private LiveLotteryBean draw_data;//抽奖
    private Atmosphere atmosphere;//直播间氛围
    private PKLevelInfoBean rival_pk_level_info;//对方主播Pk等级
    private int win_uid;//赢方主播uid
    public int getMvp() {
        return mvp;
    }

    public int getWin_uid() {
        return win_uid;
    }

    public PKLevelInfoBean getRival_pk_level_info() {
        return rival_pk_level_info;
    }

    public Atmosphere getAtmosphere() {
        return atmosphere;
    }

    public LiveLotteryBean getDraw_data() {
        return draw_data;
    }

    public int getPk_rank_status() {
        return pk_rank_status;
    }

    public List<Float_iconEntity> getFloat_icon() {
        return float_icon;
    }

    public void setFloat_icon(List<Float_iconEntity> float_icon) {
        this.float_icon = float_icon;
    }

    public String getWeek_balance() {
        return week_balance;
    }

    public int getNovice_gift_bag() {
        return novice_gift_bag;
    }

    public String getNew_game_icon() {
        return new_game_icon;
    }

    public int getIs_new_game() {
        return is_new_game;
    }


    public PKLevelInfoBean getPk_level_info() {
        return pk_level_info;
    }

    public void setPk_level_info(PKLevelInfoBean pk_level_info) {
        this.pk_level_info = pk_level_info;
    }

    public int getIs_mute() {
        return is_mute;
    }

    public void setIs_mute(int is_mute) {
        this.is_mute = is_mute;
    }

    public String getMute_expire_time() {
        return mute_expire_time;
    }

    public int getIs_black() {
        return is_black;
    }

    public int getIs_rampage() {
        return is_rampage;
    }

    public int getCount_down() {
        return count_down;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public void setIs_black(int is_black) {
        this.is_black = is_black;
    }

    public List<LiveItemBean> getRecommend() {
        return recommend;
    }

    public void setPk_flag(int pk_flag) {
        this.pk_flag = pk_flag;
    }

    public RoomPKBean getPk() {
        return pk;
    }

    public void setSweet(LiveSweetBean sweet) {
        this.sweet = sweet;
    }

    public String getAnchor_id() {
        return anchor_id;
    }

    private List<Float_iconEntity> float_icon;

    public int getLive_status() {
        return live_status;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public int getPk_enable() {
        return pk_enable;
    }

    public int getPk_help_times() {
        return pk_help_times;
    }

    public String getUrl() {
        return url;
    }

    public String getAnchor_avatar() {
        return anchor_avatar;
    }

    public void setAnchor_avatar(String anchor_avatar) {
        this.anchor_avatar = anchor_avatar;
    }

    public String getAnchor_nickname() {
        return anchor_nickname;
    }

    public void setAnchor_nickname(String anchor_nickname) {
        this.anchor_nickname = anchor_nickname;
    }

    public int getPk_flag() {
        return pk_flag;
    }

    public List<HeadImageBean> getHead_list() {
        return head_list;
    }

    public String getLive_cover() {
        return live_cover;
    }

    public String getOnline_num() {
        return online_num;
    }

    public FansDataEntity getFans_data() {
        return fans_data;
    }

    public void setFans_data(FansDataEntity fans_data) {
        this.fans_data = fans_data;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setTop1(TopBean top1) {
        this.top1 = top1;
    }

    public String getAvatar() {
        return avatar;
    }

    public TopBean getTop1() {
        return top1;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRecord_id() {
        return record_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public LiveSweetBean getSweet() {
        return sweet;
    }

    /**
     * nickname and avatar are separate from anchor_nickname and anchor_avatar. getNickname and
     * getAvatar read only these two, and only the anchor pair has setters.
     */
    private String nickname;
    private String avatar;


    /**
     * Two rooms are equal when their record_id values match, whatever else differs, so a refreshed
     * copy with a new online count still matches the old one in lists and sets. Two beans with a
     * null record_id are also equal, and a subclass never matches because the classes must be
     * identical.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || LiveItemBean.class != obj.getClass()) {
            return false;
        }
        LiveItemBean other = (LiveItemBean) obj;
        return Objects.equals(record_id, other.record_id);
    }

    /**
     * Objects.hash wraps record_id in a one-element array, giving 31 plus record_id.hashCode(), or
     * 31 when record_id is null. It uses only the field that equals checks, so the two stay
     * consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(record_id);
    }


    /**
     * Non-static inner class: each instance keeps a hidden reference to its enclosing
     * LiveItemBean, so it cannot be created without one, and serializing it alone also writes that
     * enclosing room. Here anchor_id is an int and user_guardian is a String, unlike the outer
     * String anchor_id.
     */
    public class FansDataEntity implements Serializable {

        private String name;
        private String fans_icon;
        private String user_guardian;
        private int anchor_id;
        private String guardian_icon;
        private String guardian_name;

        public String getName() {
            return name;
        }

        public String getFans_icon() {
            return fans_icon;
        }

        public String getUser_guardian() {
            return user_guardian;
        }

        public int getAnchor_id() {
            return anchor_id;
        }

        public String getGuardian_icon() {
            return guardian_icon;
        }

        public String getGuardian_name() {
            return guardian_name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setFans_icon(String fans_icon) {
            this.fans_icon = fans_icon;
        }

        public void setUser_guardian(String user_guardian) {
            this.user_guardian = user_guardian;
        }

        public void setAnchor_id(int anchor_id) {
            this.anchor_id = anchor_id;
        }

        public void setGuardian_icon(String guardian_icon) {
            this.guardian_icon = guardian_icon;
        }

        public void setGuardian_name(String guardian_name) {
            this.guardian_name = guardian_name;
        }
    }

    public String getAnchor_fans() {
        return anchor_fans;
    }

    public void setAnchor_fans(String anchor_fans) {
        this.anchor_fans = anchor_fans;
    }

    /**
     * Also non-static. scale has a getter but no setter, while icon and url can be replaced.
     */
    public class Float_iconEntity implements Serializable {

        private String scale;
        private String url;
        private String icon;

        public String getScale() {
            return scale;
        }

        public String getUrl() {
            return url;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Holds six separate image addresses, for room, scroll, tab, left pendant, right pendant and
     * PK; all are getter-only, and any of them may be null on its own.
     */
    public class Atmosphere implements Serializable {

        private String url_room;
        private String url_scroll;
        private String url_tab;
        private String url_pendant_l;
        private String url_pk;
        private String url_pendant_r;

        public String getUrl_room() {
            return url_room;
        }

        public String getUrl_scroll() {
            return url_scroll;
        }

        public String getUrl_tab() {
            return url_tab;
        }

        public String getUrl_pendant_l() {
            return url_pendant_l;
        }

        public String getUrl_pk() {
            return url_pk;
        }

        public String getUrl_pendant_r() {
            return url_pendant_r;
        }
    }
}
