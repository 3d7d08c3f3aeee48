/*
 * Read-only holder for one banner: full and small image URLs, a title, a scale string and integer
 * type, jump_type, jump_id and is_festival values. It has the same fields as LiveRoomBannerBean
 * without the rank data, and its values keep their defaults unless written by direct field access.
 */
package com.raldalio.messagecenter.bean;

public class AvchatGitBannerData {

    private String images;
    private String images_small;
    private int type;
    private int jump_type;
    private int jump_id;
    private String url;
    private int is_festival;
    private String title;
    private String scale;

    public String getImages() {
        return images;
    }

    public String getImages_small() {
        return images_small;
    }

    public int getIs_festival() {
        return is_festival;
    }

    public int getJump_id() {
        return jump_id;
    }

    public int getJump_type() {
        return jump_type;
    }

    public String getScale() {
        return scale;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
