/*
 * Holds the level payload that IndexPresenterImpl unwraps from the first call of its user-info
 * chain and passes to IndexView.showUserLevel. The fields form two parallel groups of four ints,
 * one prefixed anchor_ and one user_, plus avatar and nickname strings.
 */
package com.seltera.userinfo.business.index;

import java.io.Serializable;

public class UserLevelInfo implements Serializable {

    /**
     * Unset ints stay 0 and strings stay null. Getters and setters pass values through with no
     * checks or range limits.
     */
    private int anchor_current_exp;
    private int anchor_exp;
    private int anchor_grade;
    private int anchor_level_exp;
    private String avatar;
    private String nickname;
    private int user_current_exp;
    private int user_exp;
    private int user_grade;
    private int user_level_exp;

    public int getAnchor_current_exp() {
        return anchor_current_exp;
    }

    public int getAnchor_exp() {
        return anchor_exp;
    }

    public int getAnchor_grade() {
        return anchor_grade;
    }

    public int getAnchor_level_exp() {
        return anchor_level_exp;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getUser_current_exp() {
        return user_current_exp;
    }

    public int getUser_exp() {
        return user_exp;
    }

    public int getUser_grade() {
        return user_grade;
    }

    public int getUser_level_exp() {
        return user_level_exp;
    }

    /**
     * Each setter pairs with one getter above. Nothing here derives one value from another, so
     * keeping each group of four consistent is up to whoever fills the object.
     */
    public void setAnchor_current_exp(int anchor_current_exp) {
        this.anchor_current_exp = anchor_current_exp;
    }

    public void setAnchor_exp(int anchor_exp) {
        this.anchor_exp = anchor_exp;
    }

    public void setAnchor_grade(int anchor_grade) {
        this.anchor_grade = anchor_grade;
    }

    public void setAnchor_level_exp(int anchor_level_exp) {
        this.anchor_level_exp = anchor_level_exp;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUser_current_exp(int user_current_exp) {
        this.user_current_exp = user_current_exp;
    }

    public void setUser_exp(int user_exp) {
        this.user_exp = user_exp;
    }

    public void setUser_grade(int user_grade) {
        this.user_grade = user_grade;
    }

    public void setUser_level_exp(int user_level_exp) {
        this.user_level_exp = user_level_exp;
    }
}
