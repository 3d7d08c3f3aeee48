/*
 * Describes one button entry (title, icon and sub-icon, an is_new marker, a jump type with its
 * url, and a scale string), with a plain getter and setter for every field.
 */
package com.zenrivio.agora.bean;

public class LiveButtonMoreBean {

    private int is_new;
    private String icon;
    private String title;
    private int jump_type;
    private String url;
    /**
     * scale is kept as a String and never parsed here, so a malformed value passes through
     * unchanged until a caller converts it.
     */
    private String scale;
    private String sub_icon;

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public void setSub_icon(String sub_icon) {
        this.sub_icon = sub_icon;
    }

    public int getIs_new() {
        return is_new;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getJump_type() {
        return jump_type;
    }

    public String getUrl() {
        return url;
    }

    public String getScale() {
        return scale;
    }

    public String getSub_icon() {
        return sub_icon;
    }
}
