/*
 * Models a paged account-list response: a total count plus one entry per account with uid,
 * nickname, grade, avatar and token. The change-account page shows these entries and sends the
 * chosen entry's token and uid to switch login.
 */
package com.brisatia.loginmodule.bean;

import com.brisatia.loginmodule.business.guestaccount.GuestAccountItem;

import java.io.Serializable;
import java.util.List;

public class LoginAccountListRespBean {

    private int total;
    /**
     * May be null, and the change-account page checks for null before indexing it.
     */
    private List<UserListEntity> userList;

    public int getTotal() {
        return total;
    }

    public List<UserListEntity> getUserList() {
        return userList;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUserList(List<UserListEntity> userList) {
        this.userList = userList;
    }

    /**
     * Also implements GuestAccountItem, so the same entry can feed views written against that
     * interface.
     */
    public class UserListEntity implements GuestAccountItem, Serializable {

        private String uid;
        private String nickname;
        private int user_grade;
        private String avatar;
        private String token;

        public String getAvatar() {
            return avatar;
        }

        @Override
        public int getLvDrawableResId() {
            return user_grade;
        }

        @Override
        public String getNickName() {
            return nickname;
        }

        /**
         * Returns the same nickname field as getNickName.
         */
        public String getNickname() {
            return nickname;
        }

        public String getToken() {
            return token;
        }

        public String getUid() {
            return uid;
        }

        public int getUser_grade() {
            return user_grade;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUser_grade(int user_grade) {
            this.user_grade = user_grade;
        }
    }
}
