/*
 * Wraps the hello_goddess list of DataBean entries along with the fields of BaseRespBean; the list
 * is null until it is set.
 */
package com.cymenia.main.bean;

import com.zalvotix.usermanager.model.BaseRespBean;

import java.util.List;

public class HelloGoddessRespBean extends BaseRespBean {


    private List<DataBean> hello_goddess;

    public List<DataBean> getHello_goddess() {
        return hello_goddess;
    }

    public void setHello_goddess(List<DataBean> hello_goddess) {
        this.hello_goddess = hello_goddess;
    }

    /**
     * One entry with id, avator, nickname and online_status as plain values. The setters accept
     * any value, and unset ints read as 0 while unset strings read as null.
     */
    public static class DataBean {

        private int id;
        private String avator;
        private String nickname;
        private int online_status;

        public String getAvator() {
            return avator;
        }

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public int getOnline_status() {
            return online_status;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOnline_status(int online_status) {
            this.online_status = online_status;
        }
    }
}
