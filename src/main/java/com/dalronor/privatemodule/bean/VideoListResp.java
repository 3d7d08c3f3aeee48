/*
 * Holds one movie list response as a single lists field of MovieListItemData. The item type
 * mirrors MovieInfoData's list item but adds star_rating and setters for the try, hot, recommend
 * and rating values, so those can be changed on an item after loading. lists stays null until it
 * is parsed or set.
 */
package com.dalronor.privatemodule.bean;

import com.zalvotix.usermanager.model.BaseRespBean;

import java.util.List;

public class VideoListResp extends BaseRespBean {
    /**
     * Inner class, so items must be created through a VideoListResp instance. Cover, title, ids,
     * user fields and view_num have no setters, so only parsing fills them.
     */
    public class MovieListItemData{
        private String cover;
        private int    has_try;
        private int    is_hot;
        private int    is_recommend;
        private int    movie_id;
        private int    star_rating;
        private String title;
        private String user_avatar;
        private String user_nickname;
        /**
         * Text rather than a number, so callers parse it before doing arithmetic or ordering.
         */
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

        public int getStar_rating() {
            return star_rating;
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

        public void setHas_try(int has_try) {
            this.has_try = has_try;
        }

        public void setIs_hot(int is_hot) {
            this.is_hot = is_hot;
        }

        public void setIs_recommend(int is_recommend) {
            this.is_recommend = is_recommend;
        }

        public void setStar_rating(int star_rating) {
            this.star_rating = star_rating;
        }
    }

    private List<MovieListItemData> lists;


    public List<MovieListItemData> getLists() {
        return lists;
    }


    /**
     * Stores the reference as given, so later changes to the passed list show through getLists.
     */
    public void setLists(List<MovieListItemData> lists) {
        this.lists = lists;
    }
}
