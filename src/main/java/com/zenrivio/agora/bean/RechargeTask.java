/*
 * One task read through getters only; money is a String, so sums or comparisons against user_money
 * in RechargeInfoRespBean need parsing, and reward_list stays null when unfilled.
 */
package com.zenrivio.agora.bean;

import java.util.List;

/**
 * One daily recharge task of the room's gift-bag page: its amount (money), state (get_status 1 claimable,
 * 2 waiting, 3 claimed) and rewards.
 */
public class RechargeTask {
    private String id;
    private String name;
    private int get_status;
    private String money;
    private List<RewardEntity> reward_list;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getGet_status() {
        return get_status;
    }

    public String getMoney() {
        return money;
    }

    public List<RewardEntity> getReward_list() {
        return reward_list;
    }

    /**
     * A reward line whose num is a String, so a count such as "3" must be parsed before
     * arithmetic; type_tag is kept as given.
     */
    public static class RewardEntity {
        private String num;
        private String title;
        private String icon;
        private String type_tag;

        public String getNum() {
            return num;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getType_tag() {
            return type_tag;
        }
    }
}
