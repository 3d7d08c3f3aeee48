/*
 * One banner item with movie_id, title, images and try_url. Implementing BaseBannerInfo lets the
 * XBanner view read it, with images as the picture source and title as the caption text.
 */
package com.cymenia.main.bean;

import com.stx.xhb.xbanner.entity.BaseBannerInfo;

public class WonderfulRecommendBean implements BaseBannerInfo {

    private int movie_id;
    private String title;
    private String images;
    private String try_url;

    public String getImages() {
        return images;
    }

    public int getMovie_id() {
        return movie_id;
    }

    public String getTitle() {
        return title;
    }

    public String getTry_url() {
        return try_url;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setMovie_id(int movie_id) {
        this.movie_id = movie_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTry_url(String try_url) {
        this.try_url = try_url;
    }

    @Override
    public Object getXBannerUrl() {
        return images;
    }

    @Override
    public String getXBannerTitle() {
        return title;
    }
}
