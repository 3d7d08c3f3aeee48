package com.seltera.userinfo.bean;

import java.util.List;

/** Response data of the user API (field names as the server sends them). */
public class GetBalanceDetailsResp {
    private List<AccountData> list;

    public List<AccountData> getList() {
        return list;
    }
}
