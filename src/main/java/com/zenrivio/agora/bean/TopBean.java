package com.zenrivio.agora.bean;

/**
 * Part of a LiveApi reply bean. Holds the fields its readers use.
 */
public class TopBean implements java.io.Serializable {
    private String avatar;
    private String is_anchor;
    private String uid;

    public String getAvatar() {
        return avatar;
    }

    public String getIs_anchor() {
        return is_anchor;
    }

    public String getUid() {
        return uid;
    }
}
