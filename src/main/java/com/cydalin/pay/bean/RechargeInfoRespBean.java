/*
 * Holds the user's money as a string and a list of RechargeTask entries.
 */
package com.cydalin.pay.bean;

import java.util.List;

public class RechargeInfoRespBean implements java.io.Serializable {
    private String user_money;
    private List<RechargeTask> list;
    public String getUser_money() { return user_money; }
    public List<RechargeTask> getList() { return list; }
}
