/*
 * Wraps one list of MovieListItemData entries. Each entry is a holder whose only setter is
 * setStar_rating.
 */
package com.dalronor.privatemodule.bean;

import java.util.List;

public class ImageListResp {

    private List<MovieListItemData> lists;

    public List<MovieListItemData> getLists() {
        return lists;
    }

    public void setLists(List<MovieListItemData> lists) {
        this.lists = lists;
    }

    public class MovieListItemData {

        private int album_id;
        private String title;
        private String cover;
        private String image_num;
        /**
         * view_num and image_num are Strings, unlike the int fields in the same class.
         */
        private String view_num;
        private int is_hot;
        private int star_rating;
        private String user_avatar;
        private String user_nickname;
        private int has_try;

        public int getHas_try() {
            return has_try;
        }

        /**
         * Returns the album_id field. No getter uses the field's own name, so callers read this id
         * through getMovie_id.
         */
        public int getMovie_id() {
            return album_id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getImage_num() {
            return image_num;
        }

        public int getIs_hot() {
            return is_hot;
        }

        public int getStar_rating() {
            return star_rating;
        }

        public void setStar_rating(int star_rating) {
            this.star_rating = star_rating;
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
}
