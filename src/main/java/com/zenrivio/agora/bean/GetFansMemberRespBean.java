package com.zenrivio.agora.bean;

import java.util.List;

/**
 * Returns a single week_top member alongside fans_list; both use FansMemberInfoBean, and either
 * may be null.
 */
public class GetFansMemberRespBean {
    private FansMemberInfoBean week_top;
    private List<FansMemberInfoBean> fans_list;

    public List<FansMemberInfoBean> getFans_list() {
        return fans_list;
    }

    public FansMemberInfoBean getWeek_top() {
        return week_top;
    }
}
