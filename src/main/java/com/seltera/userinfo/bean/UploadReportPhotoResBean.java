package com.seltera.userinfo.bean;

import java.util.List;

/** Response data of the user API (field names as the server sends them). */
public class UploadReportPhotoResBean {
    private String image;

    public String getImage() {
        return image;
    }
}
