/*
 * Mutable holder for one live-list entry. Every field has a getter, and every field except url_tab
 * also has a setter. Ids here are mixed in type: user_id is a String, while record_id and
 * live_record_id are ints. Comparing these ids with the int or long ids of other beans therefore
 * needs a conversion first.
 */
package com.lanvalia.makefriend.bean;

/**
 * 直播列表对象
 */
public class LiveInfoBean {
    /**
     * user_id	主播用户ID
     * nickname	主播昵称
     * avatar	主播头像链接
     * pk_status	是否PK 0未pk
     * income_uid	最高收入用户ID
     * online_num	在线人数
     * cover_url	直播间封面
     * mark_url	四种标签链接
     * record_id	直播记录ID
     * url_tab
     */
    private String user_id;
    private String nickname;
    private String avatar;
    private int pk_status; //是否PK(0否1是)
    private String income_uid; //收入前列用户id
    /**
     * The online count is stored as text, so counting or sorting by it means parsing it first, and
     * that parse can fail on non-numeric text.
     */
    private String online_num; //在线人数
    private String cover_url; //直播间封面
    private String mark_url; //四种标签
    /**
     * record_id and live_record_id are separate fields with separate accessors, so setting one
     * leaves the other unchanged.
     */
    private int record_id; //直播记录id
    /**
     * url_tab has a getter but no setter, unlike the other fields.
     */
    private String url_tab;
    /**
     * The accessors are isMore and setMore, so bean-style tools see a boolean property named more
     * rather than isMore.
     */
    private boolean isMore;
    /**
     * room_id is kept as a String, apart from the int record ids.
     */
    private String room_id;
    private String live_cover;
    private int online_status;
    private int live_record_id;
    private int goddess_status;
    private String call_images;

    public String getAvatar() {
        return avatar;
    }

    public String getCall_images() {
        return call_images;
    }

    public String getCover_url() {
        return cover_url;
    }

    public int getGoddess_status() {
        return goddess_status;
    }

    public String getIncome_uid() {
        return income_uid;
    }

    public String getLive_cover() {
        return live_cover;
    }

    public int getLive_record_id() {
        return live_record_id;
    }

    public String getMark_url() {
        return mark_url;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOnline_num() {
        return online_num;
    }

    public int getOnline_status() {
        return online_status;
    }

    public int getPk_status() {
        return pk_status;
    }

    public int getRecord_id() {
        return record_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getUrl_tab() {
        return url_tab;
    }

    public String getUser_id() {
        return user_id;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCall_images(String call_images) {
        this.call_images = call_images;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setGoddess_status(int goddess_status) {
        this.goddess_status = goddess_status;
    }

    public void setIncome_uid(String income_uid) {
        this.income_uid = income_uid;
    }

    public void setLive_cover(String live_cover) {
        this.live_cover = live_cover;
    }

    public void setLive_record_id(int live_record_id) {
        this.live_record_id = live_record_id;
    }

    public void setMark_url(String mark_url) {
        this.mark_url = mark_url;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnline_num(String online_num) {
        this.online_num = online_num;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public void setPk_status(int pk_status) {
        this.pk_status = pk_status;
    }

    public void setRecord_id(int record_id) {
        this.record_id = record_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
