/*
 * Describes one recommended video entry: the poster's profile, live, video and audio status, price
 * texts, the video link and interaction counts. Every field has a getter. Only follow and praise
 * state, comment count, pay status, live record id and star rating have setters, so those are the
 * only fields the class's methods can change after loading.
 */
package com.zalvotix.usermanager.model;

import java.io.Serializable;

public class RecommendVideo implements Serializable {
    private String avatar;
    private String nickname;
    private String title;
    private String per_sign;
    private int online_status;
    private int user_id;
    private int my_gender;
    private int my_id;

    // 直播状态
    private int live_status;
    /**
     * live_record_id has a setter but live_status does not, so the id can change while the status
     * stays as loaded.
     */
    private String live_record_id;

    // 视频状态
    private int video_status;
    /**
     * video_price and video_price_text are separate Strings with their own getters, unlike
     * UserDynamicData, where getVideo_price returns the text field.
     */
    private String video_price;
    private String video_price_text;

    // 语音状态
    private int audio_status;
    private String audio_price_text;

    private String images;
    private int star_rating;
    /**
     * yunxin_accid is read-only here, unlike in UserDynamicData, which has setYunxin_accid.
     */
    private String yunxin_accid;

    private int follow_status;
    /**
     * Counts are Strings, so updating one means parsing it, adjusting it and calling setPraise_num
     * or setComment_num.
     */
    private String praise_num;  // 点赞人数/赞
    private String comment_num;
    private int is_praise;
    private String video;  // 视频链接
    /**
     * video_id has no setter, so an entry cannot be repointed at another video, while pay_status
     * can change through setPay_status.
     */
    private int video_id;
    private int pay_status;

    /**
     * 私密视频相关的字段
     */
    private String price_name;
    /**
     * rice_video_price_text and rice_audio_price_text are separate from video_price_text and
     * audio_price_text; nothing here copies values between them.
     */
    private String rice_video_price_text;
    private String rice_audio_price_text;
    private String chat_price_text;

    public String getAudio_price_text() {
        return audio_price_text;
    }

    public int getAudio_status() {
        return audio_status;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getChat_price_text() {
        return chat_price_text;
    }

    public String getComment_num() {
        return comment_num;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public String getImages() {
        return images;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public String getLive_record_id() {
        return live_record_id;
    }

    public int getLive_status() {
        return live_status;
    }

    public int getMy_gender() {
        return my_gender;
    }

    public int getMy_id() {
        return my_id;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOnline_status() {
        return online_status;
    }

    public int getPay_status() {
        return pay_status;
    }

    public String getPer_sign() {
        return per_sign;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public String getPrice_name() {
        return price_name;
    }

    public String getRice_audio_price_text() {
        return rice_audio_price_text;
    }

    public String getRice_video_price_text() {
        return rice_video_price_text;
    }

    public int getStar_rating() {
        return star_rating;
    }

    public String getTitle() {
        return title;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getVideo() {
        return video;
    }

    public int getVideo_id() {
        return video_id;
    }

    public String getVideo_price() {
        return video_price;
    }

    public String getVideo_price_text() {
        return video_price_text;
    }

    public int getVideo_status() {
        return video_status;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    public void setLive_record_id(String live_record_id) {
        this.live_record_id = live_record_id;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public void setStar_rating(int star_rating) {
        this.star_rating = star_rating;
    }
}
