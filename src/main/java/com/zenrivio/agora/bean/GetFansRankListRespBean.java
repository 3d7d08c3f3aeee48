package com.zenrivio.agora.bean;

import java.util.List;

/**
 * Pairs the caller's own ranking row, self, with the full ranking list, both as FansRankInfoBean.
 */
public class GetFansRankListRespBean {

    private FansRankInfoBean self;
    private List<FansRankInfoBean> list;

    public List<FansRankInfoBean> getList() {
        return list;
    }

    public FansRankInfoBean getSelf() {
        return self;
    }
}
