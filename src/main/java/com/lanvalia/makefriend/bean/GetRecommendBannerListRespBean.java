/*
 * Banner list response built on BaseRespBean, holding its banners under focus_lists. Each
 * BannerListsBean exposes title, url, type, images, jump_id and jump_type through getters only. No
 * setters are defined here, so its values are fixed once the object is filled.
 */
package com.lanvalia.makefriend.bean;

import com.zalvotix.usermanager.model.BaseRespBean;

import java.util.List;

/**
 * 获取推荐Banner列表响应参数
 */
public class GetRecommendBannerListRespBean extends BaseRespBean {

    private List<BannerListsBean> focus_lists;

    public List<BannerListsBean> getFocus_lists() {
        return focus_lists;
    }

    public static class BannerListsBean {

        private String title;
        private String url;
        private int type;
        private String images;
        private int jump_id;
        private int jump_type;

        public String getImages() {
            return images;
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

        public String getUrl() {
            return url;
        }
    }
}
