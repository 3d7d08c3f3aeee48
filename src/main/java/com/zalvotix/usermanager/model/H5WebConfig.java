/*
 * Holds an int switch and a String, both read-only; they stay 0 and null unless set through
 * reflection.
 */
package com.zalvotix.usermanager.model;

import java.io.Serializable;

public class H5WebConfig implements Serializable {

    private int open_wechat_officialAccounts;
    private String wechat_quota_solve;

    public int getOpen_wechat_officialAccounts() {
        return open_wechat_officialAccounts;
    }

    public String getWechat_quota_solve() {
        return wechat_quota_solve;
    }
}
