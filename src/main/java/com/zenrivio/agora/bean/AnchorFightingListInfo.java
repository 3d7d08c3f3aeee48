/*
 * Data holder for a paged list of head-to-head results plus the anchor's overall record, filled
 * field by field from outside. It has no setters and no constructor logic. Each FightingInfo row
 * pairs a "mine" side with an "other" side, and Anchor holds the totals. Only anchor and list have
 * getters; hasMore and page cannot be read from outside.
 */
package com.zenrivio.agora.bean;

import java.util.List;

public class AnchorFightingListInfo {

    private Anchor anchor;
    private int hasMore;
    private String page;
    private List<FightingInfo> list;

    public Anchor getAnchor() {
        return anchor;
    }

    public List<FightingInfo> getList() {
        return list;
    }

    /**
     * Non-static inner class, so creating one in plain code needs an enclosing
     * AnchorFightingListInfo instance.
     */
    public class FightingInfo{
        private String mine_avatar;
        /**
         * Fighting values are strings while uids are longs, so numeric use of either fighting
         * field needs parsing by the caller.
         */
        private String mine_fighting;
        private String mine_nickname;
        private long mine_uid;
        private String other_avatar;
        private String other_fighting;
        private String other_nickname;
        private long other_uid;
        private long win_uid;

        public String getMine_avatar() {
            return mine_avatar;
        }

        public String getMine_fighting() {
            return mine_fighting;
        }

        public String getMine_nickname() {
            return mine_nickname;
        }

        public long getMine_uid() {
            return mine_uid;
        }

        public String getOther_avatar() {
            return other_avatar;
        }

        public String getOther_fighting() {
            return other_fighting;
        }

        public String getOther_nickname() {
            return other_nickname;
        }

        public long getOther_uid() {
            return other_uid;
        }

        public long getWin_uid() {
            return win_uid;
        }
    }

    public class Anchor{

        /**
         * Fields are package-private with getters only; absent numbers read as 0 or 0.0.
         */
        double credit;
        int win_num;
        int total_num;
        /**
         * win_rate is stored as given, not computed from win_num and total_num, so the three
         * values are not kept in step here.
         */
        double win_rate;

        public double getCredit() {
            return credit;
        }

        public int getTotal_num() {
            return total_num;
        }

        public int getWin_num() {
            return win_num;
        }

        public double getWin_rate() {
            return win_rate;
        }
    }
}
