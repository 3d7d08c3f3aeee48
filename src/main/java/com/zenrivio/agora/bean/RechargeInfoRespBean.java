package com.zenrivio.agora.bean;

import java.util.List;

/**
 * Reply of the recharge-task calls: today's recharged amount and the tasks.
 */
public class RechargeInfoRespBean {
    private String user_money;
    private List<RechargeTask> list;

    public String getUser_money() {
        return user_money;
    }

    public List<RechargeTask> getList() {
        return list;
    }
}
