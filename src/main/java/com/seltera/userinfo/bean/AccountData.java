package com.seltera.userinfo.bean;

/** One row of a wallet log (recharge / income). */
public class AccountData {
    private String title;
    private String amount;
    private String create_time;

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreate_time() {
        return create_time;
    }
}
