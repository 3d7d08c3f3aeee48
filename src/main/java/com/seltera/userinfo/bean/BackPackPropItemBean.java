package com.seltera.userinfo.bean;

import java.util.List;

/** Response data of the user API (field names as the server sends them). */
public class BackPackPropItemBean {
    private String id;
    private String name;
    private String images;
    private int num;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImages() {
        return images;
    }

    public int getNum() {
        return num;
    }
}
