/*
 * Carries a contribution ranking: the list of ranked users and the caller's own entry, both as
 * UserRank. UserRank also implements ContributionItem, so the same objects can be handed to code
 * that shows ranking rows through that interface.
 */
package com.seltera.userinfo.bean;

import com.seltera.userinfo.module.contribution.ContributionItem;

import java.util.List;

/** Contribution ranking of a user (/v1/live/rank-list): the ranked donors and my own rank. */
public class ContributionListRespBean {
    private List<UserRank> rank_list;
    /**
     * Kept apart from rank_list, so the caller's own rank can be shown even when it is not inside
     * the returned list.
     */
    private UserRank user_rank;

    public List<UserRank> getRank_list() {
        return rank_list;
    }

    public UserRank getUser_rank() {
        return user_rank;
    }

    public static class UserRank implements ContributionItem {
        private int rank;
        private String user_id;
        private String nickname;
        private String avatar;
        private long coin;

        public int getRank() {
            return rank;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public long getCoin() {
            return coin;
        }

        @Override
        public String getIAvatarUrl() {
            return avatar;
        }

        @Override
        public String getINickName() {
            return nickname;
        }

        @Override
        public String getIContributionMiBiNumber() {
            // Plain decimal text with no grouping, e.g. a coin of 12500 gives "12500".
            return String.valueOf(coin);
        }
    }
}
