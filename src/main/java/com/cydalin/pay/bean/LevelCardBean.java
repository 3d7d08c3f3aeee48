/*
 * One level card in GetUserLevelInfoRespBean.card_list: id, name, level, an int get_status and the
 * rewards in reward_list. Each RewardListEntity carries icon, title, type, animation and remark as
 * strings.
 */
package com.cydalin.pay.bean;

import java.util.List;

public class LevelCardBean implements java.io.Serializable {
    /**
     * id is a string although level is an int, so card ids are compared with equals, not ==.
     */
    private String id;
    private String name;
    private int get_status;
    private int level;
    private List<RewardListEntity> reward_list;
    public String getId() { return id; }
    public String getName() { return name; }
    public int getGet_status() { return get_status; }
    public int getLevel() { return level; }
    public List<RewardListEntity> getReward_list() { return reward_list; }
    public static class RewardListEntity implements java.io.Serializable {
        private String icon;
        private String title;
        private String type;
        private String animation;
        private String remark;
        public String getIcon() { return icon; }
        public String getTitle() { return title; }
        public String getType() { return type; }
        public String getAnimation() { return animation; }
        public String getRemark() { return remark; }
    }
}
