package com.seltera.userinfo.bean;

import java.util.List;

/** Response data of the user API (field names as the server sends them). */
public class GoodMobileRespBean {
    private List<GoodMobileBean> list;

    public List<GoodMobileBean> getList() {
        return list;
    }
}
