/*
 * Carries a lists field of WonderfulRecommendBean banner items along with the fields of
 * BaseRespBean; it has a getter and no setter.
 */
package com.cymenia.main.bean;

import com.zalvotix.usermanager.model.BaseRespBean;

import java.util.List;

public class WonderfulRecommendInfoRespBean extends BaseRespBean {

    public List<WonderfulRecommendBean> getLists() {
        return lists;
    }

    private List<WonderfulRecommendBean> lists;
}
