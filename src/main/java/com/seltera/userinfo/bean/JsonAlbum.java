package com.seltera.userinfo.bean;

import java.util.List;

/** Response data of the user API (field names as the server sends them). */
public class JsonAlbum {
    private long id;
    private String images;
    private String images2;

    public long getId() {
        return id;
    }

    public String getImages() {
        return images;
    }

    public String getImages2() {
        return images2;
    }
}
