/*
 * User level data: grade, current and required experience, avatar, nickname and card_list of
 * LevelCardBean entries. Experience values are ints, so a progress ratio such as 30 of 120 needs
 * floating-point division to give 0.25 rather than 0.
 */
package com.cydalin.pay.bean;

import java.util.List;

public class GetUserLevelInfoRespBean implements java.io.Serializable {
    private List<LevelCardBean> card_list;
    private int first_key;
    private int user_grade;
    private int user_current_exp;
    private int user_level_exp;
    private String avatar;
    private String nickname;
    public List<LevelCardBean> getCard_list() { return card_list; }
    public int getFirst_key() { return first_key; }
    public int getUser_grade() { return user_grade; }
    public int getUser_current_exp() { return user_current_exp; }
    public int getUser_level_exp() { return user_level_exp; }
    public String getAvatar() { return avatar; }
    public String getNickname() { return nickname; }
}
