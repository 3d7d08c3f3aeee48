/*
 * Pairs two donor lists, mine and other, each with its own fighting and reduce totals stored as
 * text. It also nests a DonorBean type that describes one ranked donor. There are only getters, so
 * only code in this package can set the fields, and they default to null.
 */
package com.zenrivio.agora.bean;

import java.util.List;

public class DonorListBean {
    List<DonorBean> mine;
    List<DonorBean> other;
    String mine_fighting;
    String other_fighting;
    String mine_reduce;
    String other_reduce;

    public List<DonorBean> getMine() {
        return mine;
    }

    public String getMine_fighting() {
        return mine_fighting;
    }

    public String getMine_reduce() {
        return mine_reduce;
    }

    public List<DonorBean> getOther() {
        return other;
    }

    public String getOther_fighting() {
        return other_fighting;
    }

    public String getOther_reduce() {
        return other_reduce;
    }

    /**
     * DonorBean is a non-static inner class, so creating one in Java needs an enclosing
     * DonorListBean; rank reads 0 if it is never set.
     */
    public class DonorBean{
        String nickname;
        String avatar;
        String fighting;
        int rank;

        public String getAvatar() {
            return avatar;
        }

        public String getFighting() {
            return fighting;
        }

        public String getNickname() {
            return nickname;
        }

        public int getRank() {
            return rank;
        }
    }
}
