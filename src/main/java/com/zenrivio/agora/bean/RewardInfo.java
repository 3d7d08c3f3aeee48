package com.zenrivio.agora.bean;

import com.zalvotix.usermanager.model.UserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The Mifan exchange page: the user, the exchangeable rewards, the turntable banner and exchange
 * switches, and the obtained and spent records. Serializable because it is passed to the record
 * page as an extra.
 */
public class RewardInfo implements Serializable {
    private UserInfo user_info;
    private TurntableInfo turntable_config;
    private TurntableInfo exchange_config;
    private List<RewardItemInfo> list;
    private List<RecordInfo> add_prop_list;
    private List<RecordInfo> use_prop_list;

    public UserInfo getUser_info() {
        return user_info;
    }

    public TurntableInfo getTurntable_config() {
        return turntable_config;
    }

    public TurntableInfo getExchange_config() {
        return exchange_config;
    }

    public List<RewardItemInfo> getList() {
        return list;
    }

    public List<RecordInfo> getAdd_prop_list() {
        return add_prop_list;
    }

    public List<RecordInfo> getUse_prop_list() {
        return use_prop_list;
    }

    /** A switchable feature: status 1 is on; h5_url and banner_url are used by the turntable. */
    public static class TurntableInfo implements Serializable {
        private int status;
        private String h5_url;
        private String banner_url;

        public int getStatus() {
            return status;
        }

        public String getH5_url() {
            return h5_url;
        }

        public String getBanner_url() {
            return banner_url;
        }
    }

    /** One exchangeable reward: a gift for num Mifan. */
    public static class RewardItemInfo implements Serializable {
        private int id;
        private String images;
        private String type_name;
        private String gift_name;
        private int num;

        public int getId() {
            return id;
        }

        public String getImages() {
            return images;
        }

        public String getType_name() {
            return type_name;
        }

        public String getGift_name() {
            return gift_name;
        }

        public int getNum() {
            return num;
        }
    }

    /** One obtained or spent record: what for (remark), how many, when. */
    public static class RecordInfo implements Serializable {
        private String remark;
        private int num;
        private String created_at;

        public String getRemark() {
            return remark;
        }

        public int getNum() {
            return num;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
