package com.zenrivio.agora.bean;

/**
 * Reply data of a LiveApi call (the fields its readers use).
 */
public class TrumpetBean {
    private String img_url;
    private String name;

    public String getImg_url() {
        return img_url;
    }

    public String getName() {
        return name;
    }
}
