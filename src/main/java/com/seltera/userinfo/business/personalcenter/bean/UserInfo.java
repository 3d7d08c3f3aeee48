/*
 * Holds one user's profile as parsed from a server response, with field names identical to the
 * server's keys. The class has only getters, so nothing in it changes a value after parsing.
 * Status, role, gender and level fields are raw ints with no mapping to meanings here. Prices,
 * grades, height and weight are kept as text.
 */
package com.seltera.userinfo.business.personalcenter.bean;

import java.util.List;

/** Response data of the user API (field names as the server sends them). */
public class UserInfo {
    private int user_id;
    private int user_roles;
    private int my_roles;
    private int online_status;
    private String avatar;
    private String nickname;
    private String city;
    private int gender;
    private int age;
    private String height;
    private String weight;
    private String profession_tags;
    /**
     * The list fields stay null when the response does not set them; no empty-list default is
     * given here.
     */
    private List<String> my_tags;
    private List<TagInfo> comment_tag_list;
    private String yunxin_accid;
    private String live_record_id;
    /**
     * These status ints are passed through as received; any interpretation belongs to the code
     * that reads them.
     */
    private int black_status;
    private int video_status;
    private int audio_status;
    private String say_hello_text;
    private int fid_status;
    private String fid;
    private String price_gold_name;
    private String anchor_grade;
    private String user_grade;
    private int rice_level;
    private String per_sign;
    private int follow_num;
    private int fans_num;
    private int follow_status;
    private List<String> album_lists;
    /**
     * There are four price fields, two with a rice_ prefix and two without, all held as strings.
     * Any arithmetic on them needs parsing first.
     */
    private String rice_video_price;
    private String rice_audio_price;
    private String video_price;
    private String audio_price;

    public int getUser_id() {
        return user_id;
    }

    public int getUser_roles() {
        return user_roles;
    }

    public int getMy_roles() {
        return my_roles;
    }

    public int getOnline_status() {
        return online_status;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCity() {
        return city;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getProfession_tags() {
        return profession_tags;
    }

    public List<String> getMy_tags() {
        return my_tags;
    }

    public List<TagInfo> getComment_tag_list() {
        return comment_tag_list;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }

    public String getLive_record_id() {
        return live_record_id;
    }

    public int getBlack_status() {
        return black_status;
    }

    public int getVideo_status() {
        return video_status;
    }

    public int getAudio_status() {
        return audio_status;
    }

    public String getSay_hello_text() {
        return say_hello_text;
    }

    public int getFid_status() {
        return fid_status;
    }

    public String getFid() {
        return fid;
    }

    public String getPrice_gold_name() {
        return price_gold_name;
    }

    public String getAnchor_grade() {
        return anchor_grade;
    }

    public String getUser_grade() {
        return user_grade;
    }

    public int getRice_level() {
        return rice_level;
    }

    public String getPer_sign() {
        return per_sign;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public int getFans_num() {
        return fans_num;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public List<String> getAlbum_lists() {
        return album_lists;
    }

    public String getRice_video_price() {
        return rice_video_price;
    }

    public String getRice_audio_price() {
        return rice_audio_price;
    }

    public String getVideo_price() {
        return video_price;
    }

    public String getAudio_price() {
        return audio_price;
    }

    /**
     * One comment tag, made of a title and a count. comment_tag_list is a list of these.
     */
    public static class TagInfo {
        private String title;
        private int num;

        public String getTitle() {
            return title;
        }

        public int getNum() {
            return num;
        }
    }
}
