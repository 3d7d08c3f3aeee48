package com.seltera.userinfo.bean;

import java.util.List;

/** Response data of the user API (field names as the server sends them). */
public class MiLiJSDetailBean {
    private long credit;
    private String clearing_way;
    private int percent;
    private String clearing_credit;

    public long getCredit() {
        return credit;
    }

    public String getClearing_way() {
        return clearing_way;
    }

    public int getPercent() {
        return percent;
    }

    public String getClearing_credit() {
        return clearing_credit;
    }
}
