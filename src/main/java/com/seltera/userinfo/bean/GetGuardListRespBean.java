package com.seltera.userinfo.bean;

import java.util.List;

/** Response data of the user API (field names as the server sends them). */
public class GetGuardListRespBean {
    private List<UserItemData> list;

    public List<UserItemData> getList() {
        return list;
    }
}
