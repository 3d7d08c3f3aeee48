/*
 * Response holder for a call check. It mixes numeric status codes and tip strings with the other
 * party's profile and a list of GoddessInfo entries. Only total_call_id has a setter, so it is the
 * one field callers can overwrite after loading. The status fields are plain ints, so an absent
 * value reads as 0 and cannot be told apart from a real 0.
 */
package com.zenrivio.agora.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckCanAvChatResBean {

    private String room_id;
    /**
     * Several status ints have a matching text field beside them (chat_status_tips,
     * answer_status_tips), and the two are read separately.
     */
    private int chat_status;
    private String chat_status_tips;
    private int beauty_status;
    private int answer_status;
    private String answer_status_tips;
    private String avatar;
    private String balance_tips;
    private String nickname;
    private int user_id;
    private String yunxin_accid;
    private int rice_level; //级别
    /**
     * fans is a String while price and rice_level are ints, so fan counts need parsing before any
     * arithmetic.
     */
    private String fans;// 粉丝数
    private int price;//价格
    private int type;
    private int is_recharge;
    private int total_call_id;
    /**
     * call_id and total_call_id are separate fields; setTotal_call_id changes only the latter.
     */
    private int call_id;
    private String call_images;
    private String call_video;
    private int call_bg_status;
    /**
     * Null when absent; the getter returns the stored list itself, so callers that change it
     * change this bean.
     */
    private ArrayList<GoddessInfo> goddess_list;

    private String price_text;
    private int say_status;
    private String system_tips;
    private int vip_level;
    private int follow_status;
    private String vip_tips;

    public int getAnswer_status() {
        return answer_status;
    }

    public String getAnswer_status_tips() {
        return answer_status_tips;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBalance_tips() {
        return balance_tips;
    }

    public int getBeauty_status() {
        return beauty_status;
    }

    public int getCall_bg_status() {
        return call_bg_status;
    }

    public int getCall_id() {
        return call_id;
    }

    public String getCall_images() {
        return call_images;
    }

    public String getCall_video() {
        return call_video;
    }

    public int getChat_status() {
        return chat_status;
    }

    public String getChat_status_tips() {
        return chat_status_tips;
    }

    public String getFans() {
        return fans;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public ArrayList<GoddessInfo> getGoddess_list() {
        return goddess_list;
    }

    public int getIs_recharge() {
        return is_recharge;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPrice() {
        return price;
    }

    public String getPrice_text() {
        return price_text;
    }

    public int getRice_level() {
        return rice_level;
    }

    public String getRoom_id() {
        return room_id;
    }

    public int getSay_status() {
        return say_status;
    }

    public String getSystem_tips() {
        return system_tips;
    }

    public int getTotal_call_id() {
        return total_call_id;
    }

    public int getType() {
        return type;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getVip_level() {
        return vip_level;
    }

    public String getVip_tips() {
        return vip_tips;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }

    public void setTotal_call_id(int total_call_id) {
        this.total_call_id = total_call_id;
    }

    /**
     * Non-static inner class, so each entry keeps a reference to its enclosing bean.
     */
    public class GoddessInfo implements Serializable{
        private int user_id;
        private String nickname;
        private String avatar;
        private String profession_tags;
        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getProfession_tags() {
            return profession_tags;
        }

        public int getUser_id() {
            return user_id;
        }
    }
}
