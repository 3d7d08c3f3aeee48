/*
 * Holds the parsed recommendation feed. It has a goddess section (status, position, name and a
 * list of user profiles), a list of focus banners, and a list of media resources. Top-level fields
 * are public and are read directly. Among the nested types, only FocusInfo has accessors.
 * ResourceInfo is the row type for a multi-type list: it reports detail_type as its item type and
 * carries movie, album and goddess_lists fields as its payload.
 */
package com.dalronor.privatemodule.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalvotix.usermanager.model.BaseRespBean;

import java.util.List;

public class RecommendInfoResp extends BaseRespBean {
    public int goddess_status;
    public int goddess_position;
    public String goddess_name;
    public List<GoddessUserInfo> goddess_lists;
    public List<FocusInfo> focus_lists;
    public List<ResourceInfo> media_lists;

    /**
     * Profile of one user in a goddess list. price and price_text both come from the response, and
     * nothing here keeps them consistent. As a non-static inner class, it needs an enclosing
     * RecommendInfoResp to be created.
     */
    public class GoddessUserInfo {
        public int user_id;
        public String nickname;
        /**
         * 通话定价
         */
        public int price;
        public String price_text;
        /**
         * 是否在线
         */
        public int online_status;
        /**
         * 是否显示视频背景
         */
        public int call_bg_status;
        /**
         * 封面图
         */
        public String call_images;
        /**
         * 预览视频
         */
        public String call_video;
        /**
         * 用户头像
         */
        public String avatar;
        /**
         * 个性签名
         */
        public String per_sign;
        public int star;
    }


    /**
     * Banner entry in focus_lists. It has getters and setters, but its fields are public too, so
     * code may bypass the accessors.
     */
    public class FocusInfo {
        public String images;
        public String url;
        public int jump_id;
        public int jump_type;
        public String title;
        public int type;

        public String getImages() {
            return images;
        }

        public String getUrl() {
            return url;
        }

        public int getJump_id() {
            return jump_id;
        }

        public int getJump_type() {
            return jump_type;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setJump_id(int jump_id) {
            this.jump_id = jump_id;
        }

        public void setJump_type(int jump_type) {
            this.jump_type = jump_type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }


    /**
     * The only static nested type here, so it can be created without an outer instance. Its movie
     * and album fields, however, are inner types that still need one.
     */
    public static class ResourceInfo implements MultiItemEntity {
        public int detail_type;

        public int id;

        public int user_id;

        public String user_avatar;

        public String user_nickname;

        public int star_rating;

        public String goddess_name;

        @Override
        public int getItemType() {
            // Multi-item adapters from the imported list library call this to pick the row layout,
            // so detail_type values must match the item types the adapter registers.
            return detail_type;
        }

        public MovieInfo movie;
        public AlbumInfo album;
        public List<GoddessUserInfo> goddess_lists;
    }

    public class MovieInfo {
        public int movie_id;
        public String cover;
        public String title;
        /**
         * An int here, whereas the list item beans elsewhere in this package hold view_num as a
         * String.
         */
        public int view_num;
        public int is_recommend;
        public int is_hot;
        public int hot_num;
        public int has_try;
    }

    public class AlbumInfo {
        /**
         * image_num is a separate count and need not equal cover_arr's size.
         */
        public List<String> cover_arr;
        public int image_num;
        public int album_id;
        public String title;
        public int view_num;
    }

}
