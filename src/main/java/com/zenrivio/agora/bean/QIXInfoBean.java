package com.zenrivio.agora.bean;

/**
 * A boss-event message of the live room (kill reward, attack value, weakness). json carries the raw
 * message for the H5 page that shows the boss.
 */
public class QIXInfoBean {
    private String from_roomid;
    private String avatar;
    private String user_avatar;
    private String nickname;
    private String user_nickname;
    private String svg_url;
    private String url;
    private String scale;
    private String json;

    public String getFrom_roomid() {
        return from_roomid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getSvg_url() {
        return svg_url;
    }

    public String getUrl() {
        return url;
    }

    public String getScale() {
        return scale;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
