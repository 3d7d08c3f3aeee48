/*
 * One game entry of the list LiveRoomApi.getGames returns: its icons, title, type and page
 * address. It has getters only, so the reply's parsing is what fills its fields.
 */
package com.zenrivio.agora.bean;

/**
 * Reply data of a LiveApi call (the fields its readers use).
 */
public class LiveGameBean {
    private String icon;
    private String scale;
    private String sub_icon;
    private String title;
    private String type;
    private String url;

    public String getIcon() {
        return icon;
    }

    public String getScale() {
        return scale;
    }

    public String getSub_icon() {
        return sub_icon;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
