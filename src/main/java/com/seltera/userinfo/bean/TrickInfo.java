package com.seltera.userinfo.bean;

import java.util.List;

/** Response data of the user API (field names as the server sends them). */
public class TrickInfo implements java.io.Serializable {
    private int id;
    private int tplid;
    private String title;
    private String interval;
    private List<ResourceInfo> record;

    public int getId() {
        return id;
    }

    public int getTplid() {
        return tplid;
    }

    public String getTitle() {
        return title;
    }

    public String getInterval() {
        return interval;
    }

    public List<ResourceInfo> getRecord() {
        return record;
    }
}
