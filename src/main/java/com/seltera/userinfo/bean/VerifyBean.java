package com.seltera.userinfo.bean;

import java.util.List;

/** Response data of the user API (field names as the server sends them). */
public class VerifyBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
