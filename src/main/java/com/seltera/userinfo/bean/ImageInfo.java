package com.seltera.userinfo.bean;

import java.util.List;

/** Response data of the user API (field names as the server sends them). */
public class ImageInfo {
    private String album_id;
    private String source_url;

    public String getAlbum_id() {
        return album_id;
    }

    public String getSource_url() {
        return source_url;
    }
}
