/*
 * Holder for one page of anchor entries that exposes only the list; hasMore and page are
 * package-private and have no getters.
 */
package com.zenrivio.agora.bean;

import java.util.List;

public class AnchorPKListBean {

    int hasMore;
    List<AnchorInfo> list;
    String page;


    public List<AnchorInfo> getList() {
        return list;
    }


    /**
     * Non-static inner class, so each row is tied to an enclosing bean. uid is a String here,
     * while the fight rows use long.
     */
    public class AnchorInfo{

        int anchor_grade;
        String avatar;
        private String mark_url;
        String nickname;
        String uid;

        public int getAnchor_grade() {
            return anchor_grade;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMark_url() {
            return mark_url;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUid() {
            return uid;
        }
    }
}
