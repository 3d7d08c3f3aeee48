/*
 * Holds one parsed movie detail response. It carries the movie's title, cover, play URL, play
 * status and star rating, a user's avatar, nickname, fan count text and follow status, a comment
 * list, a list of goddess profiles, a list of other movies, and two ad blocks. The nested types
 * describe the list items and ad blocks. No field has an initializer, so anything the response
 * leaves out stays null for objects and lists and 0 for ints. Only a few fields have setters; the
 * rest are read-only once parsed.
 */
package com.dalronor.privatemodule.bean;

import com.zalvotix.usermanager.model.BaseRespBean;

import java.util.List;

public class MovieInfoData extends BaseRespBean {
    /**
     * Entry in goddess_lists. It is a non-static inner class, so an instance can only be created
     * through an enclosing MovieInfoData, as outer.new GoddessInfo(). call_images is its only
     * field with a setter.
     */
    public class GoddessInfo {
        private String avatar;
        private String call_images;
        private String nickname;
        private String per_sign;
        private int user_id;

        public String getAvatar() {
            return avatar;
        }

        public String getCall_images() {
            return call_images;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPer_sign() {
            return per_sign;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setCall_images(String call_images) {
            this.call_images = call_images;
        }
    }

    /**
     * Entry in lists. has_try, is_hot and is_recommend are plain ints with no range enforced here.
     * view_num is held as a String, so it is not a number callers can add to or compare without
     * parsing.
     */
    public class MovieListItemData{
        private String cover;
        private int    has_try;
        private int    is_hot;
        private int    is_recommend;
        private int    movie_id;
        private String title;
        private String user_avatar;
        private String user_nickname;
        private String view_num;

        public String getCover() {
            return cover;
        }

        public int getHas_try() {
            return has_try;
        }

        public int getIs_hot() {
            return is_hot;
        }

        public int getIs_recommend() {
            return is_recommend;
        }

        public int getMovie_id() {
            return movie_id;
        }

        public String getTitle() {
            return title;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getView_num() {
            return view_num;
        }
    }


    /**
     * Block returned as bottom_ad. Unlike AdvertisingData, its jump_id is a String and it adds
     * showtime and title, so the two ad types cannot be swapped for each other.
     */
    public class Bottom_adEntity {
        private String images;
        private String jump_id;
        private int jump_type;
        private int showtime;
        private String title;
        private int type;
        private String url;

        public String getImages() {
            return images;
        }


        public String getJump_id() {
            return jump_id;
        }

        public int getJump_type() {
            return jump_type;
        }

        public int getShowtime() {
            return showtime;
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

    /**
     * Block returned as ad. Its fields are package-private rather than private, so code in this
     * package can read them directly as well as through the getters. Here jump_id is an int.
     */
    public class AdvertisingData {

        String images;
        int jump_id;
        int jump_type;
        int type;
        String url;

        public String getImages() {
            return images;
        }

        public int getJump_id() {
            return jump_id;
        }

        public int getJump_type() {
            return jump_type;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }

    private String                 avatar;
    /**
     * Null when the response carries no comments, so check it before iterating. comment_num is a
     * separate field and is not derived from this list's size.
     */
    private List<CommentInfo>      comment_lists;
    private int                    comment_num;
    private String                 cover;
    private String                 fans_number_text;
    private int                    follow_status;
    private List<GoddessInfo>      goddess_lists;
    private int                    has_try;
    /**
     * Other movies listed with this one; null if absent, like every list field here.
     */
    private List<MovieListItemData> lists;
    private String                 nickname;
    private int                    play_status;
    private String                 play_url;
    private int                    star_rating;
    private String                 title;
    private int                    user_id;
    /**
     * ad and bottom_ad are independent, and either one may be null when the response omits it.
     */
    private AdvertisingData ad;
    private Bottom_adEntity bottom_ad;


    public AdvertisingData getAd() {
        return ad;
    }

    public String getAvatar() {
        return avatar;
    }

    public Bottom_adEntity getBottom_ad() {
        return bottom_ad;
    }

    public List<CommentInfo> getComment_lists() {
        return comment_lists;
    }

    public int getComment_num() {
        return comment_num;
    }

    public String getCover() {
        return cover;
    }

    public String getFans_number_text() {
        return fans_number_text;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public List<GoddessInfo> getGoddess_lists() {
        return goddess_lists;
    }

    public int getHas_try() {
        return has_try;
    }

    public List<MovieListItemData> getLists() {
        return lists;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPlay_status() {
        return play_status;
    }

    public String getPlay_url() {
        return play_url;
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

    /**
     * The setters from here on cover the only top-level fields code can change after loading. For
     * example, replacing comments with setComment_lists needs a matching setComment_num, because
     * nothing keeps the two in step.
     */
    public void setComment_lists(List<CommentInfo> comment_lists) {
        this.comment_lists = comment_lists;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setFans_number_text(String fans_number_text) {
        this.fans_number_text = fans_number_text;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
