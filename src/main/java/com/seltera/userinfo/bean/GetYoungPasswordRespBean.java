package com.seltera.userinfo.bean;

import java.util.List;

/** Response data of the user API (field names as the server sends them). */
public class GetYoungPasswordRespBean {
    private String password;

    public String getPassword() {
        return password;
    }
}
