package com.seltera.userinfo.bean;

import java.util.List;

/** Response data of the user API (field names as the server sends them). */
public class GoodMobileBean {
    private String id;
    private String fid;

    public String getId() {
        return id;
    }

    public String getFid() {
        return fid;
    }
}
