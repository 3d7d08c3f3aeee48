/*
 * Check-in data: two titles, sign_list and continuous_check_list as integer lists,
 * default_datalist with one DefaultDatalistBean per regular entry, and continuous_datalist entries
 * that add a day_limit. Both entry kinds share RewardListBean. Its two reward lists come from the
 * JSON keys "1" and "2", which Gson's SerializedName maps onto the fields _$1 and _$2, because a
 * Java field name cannot start with a digit.
 */
package com.cydalin.pay.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SignInfoBean implements java.io.Serializable {
    private String big_title;
    private String sub_title;
    /**
     * These are boxed Integer lists, so an element read as null throws when it is unboxed.
     */
    private List<Integer> sign_list;
    private List<Integer> continuous_check_list;
    private List<DefaultDatalistBean> default_datalist;
    private List<ContinuousDatalistBean> continuous_datalist;
    public String getBig_title() { return big_title; }
    public String getSub_title() { return sub_title; }
    public List<Integer> getSign_list() { return sign_list; }
    public List<Integer> getContinuous_check_list() { return continuous_check_list; }
    public List<DefaultDatalistBean> getDefault_datalist() { return default_datalist; }
    public List<ContinuousDatalistBean> getContinuous_datalist() { return continuous_datalist; }
    public static class DefaultDatalistBean implements java.io.Serializable {
        private int sign_id;
        private int status;
        private String title;
        private RewardListBean reward_list;
        public int getSign_id() { return sign_id; }
        public int getStatus() { return status; }
        public String getTitle() { return title; }
        public RewardListBean getReward_list() { return reward_list; }
        public static class RewardListBean implements java.io.Serializable {
            /**
             * Both keys hold lists of the same _$1Bean type, so the two lists are read the same
             * way; a key missing from the input leaves its list null.
             */
            @SerializedName("1") private List<_$1Bean> _$1;
            @SerializedName("2") private List<_$1Bean> _$2;
            public List<_$1Bean> get_$1() { return _$1; }
            public List<_$1Bean> get_$2() { return _$2; }
            public static class _$1Bean implements java.io.Serializable {
                private String icon;
                private String title;
                private String num;
                public String getIcon() { return icon; }
                public String getTitle() { return title; }
                public String getNum() { return num; }
            }
        }
    }
    public static class ContinuousDatalistBean implements java.io.Serializable {
        private int sign_id;
        private int day_limit;
        private DefaultDatalistBean.RewardListBean reward_list;
        public int getSign_id() { return sign_id; }
        public int getDay_limit() { return day_limit; }
        public DefaultDatalistBean.RewardListBean getReward_list() { return reward_list; }
    }
}
