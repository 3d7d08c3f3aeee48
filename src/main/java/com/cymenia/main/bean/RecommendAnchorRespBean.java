/*
 * Holds an interval_time and a datalist of RecommendAnchorBean entries;
 * MainIndexBottomTabSettingBean nests it as anchor_recommend. Unlike the response beans next to
 * it, it does not extend BaseRespBean.
 */
package com.cymenia.main.bean;

import com.zalvotix.usermanager.model.RecommendAnchorBean;

import java.util.List;

public class RecommendAnchorRespBean {

    private int interval_time;
    private List<RecommendAnchorBean> datalist;

    public int getInterval_time() {
        return interval_time;
    }

    public void setInterval_time(int interval_time) {
        this.interval_time = interval_time;
    }

    public List<RecommendAnchorBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<RecommendAnchorBean> datalist) {
        this.datalist = datalist;
    }

}
