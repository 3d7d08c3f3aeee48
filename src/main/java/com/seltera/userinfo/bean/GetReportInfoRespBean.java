package com.seltera.userinfo.bean;

import java.util.List;

/** Response data of the user API (field names as the server sends them). */
public class GetReportInfoRespBean {
    private List<Tags> list;

    public List<Tags> getList() {
        return list;
    }
}
