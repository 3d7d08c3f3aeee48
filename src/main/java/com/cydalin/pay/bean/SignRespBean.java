/*
 * Holds recommend_info, whose only value is an int record_id. If recommend_info is missing, its
 * getter returns null.
 */
package com.cydalin.pay.bean;


public class SignRespBean implements java.io.Serializable {
    private RecommendInfo recommend_info;
    public RecommendInfo getRecommend_info() { return recommend_info; }
    public static class RecommendInfo implements java.io.Serializable {
        private int record_id;
        public int getRecord_id() { return record_id; }
    }
}
