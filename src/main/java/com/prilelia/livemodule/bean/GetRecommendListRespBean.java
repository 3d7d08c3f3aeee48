/*
 * Models a recommend-list response with banner, list and recommend collections, and makes each
 * LiveInfoBean both a multi-type adapter row and a visibility-tracked list item. getItemType picks
 * the row kind from whether the item carries its own banner list. When a row becomes the active
 * visible one, setActive plays its stream in one player shared through static fields of
 * RecommendAdapter, created lazily and muted; deactivate only hides the row's video container
 * again.
 */
package com.prilelia.livemodule.bean;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.cymenia.ConfigStrings;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.prilelia.livemodule.R;
import com.prilelia.livemodule.business.livelist.recommend.page.RecommendAdapter;
import com.prilefen.player.wrapper.SuperPlayerWrapper;
import com.waynell.videolist.visibility.items.ListItem;

import java.util.List;

public class GetRecommendListRespBean {
    /**
     * Row kinds returned by getItemType, which the adapter uses to choose the layout for each
     * LiveInfoBean.
     */
    public static final int ITEM_TYPE_LIVE = 1;
    public static final int ITEM_TYPE_BANNER = 2;

    /**
     * Each list may be null if never set; the getters return the stored reference as is.
     */
    private List<BannerBean> banner;
    private List<LiveInfoBean> list;
    private List<LiveInfoBean> recommend;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public List<LiveInfoBean> getList() {
        return list;
    }

    public void setList(List<LiveInfoBean> list) {
        this.list = list;
    }

    public List<LiveInfoBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<LiveInfoBean> recommend) {
        this.recommend = recommend;
    }

    /**
     * Non-static inner class: every instance is tied to an enclosing GetRecommendListRespBean and
     * cannot be built without one.
     */
    public class BannerBean {

        private String images;
        private String images_small;
        private String title;
        private String jump_id;
        private int jump_type;
        private String url;
        private int type;

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public String getImages_small() {
            return images_small;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getJump_id() {
            return jump_id;
        }

        public void setJump_id(String jump_id) {
            this.jump_id = jump_id;
        }

        public int getJump_type() {
            return jump_type;
        }

        public void setJump_type(int jump_type) {
            this.jump_type = jump_type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * One row of the list; it is a live row or, when its banner field is set, a banner row.
     */
    public static class LiveInfoBean implements ListItem, MultiItemEntity {

        private String anchor_grade;
        private String area;
        private String avatar;
        private String url;
        private int draw_status;
        private int goddess_status;
        private String live_cover;
        private String mark_url;
        private String nickname;
        private String online_num;
        private int online_status;
        private int pk_status;
        private int record_id;
        private String url_tab;
        private String room_id;
        private String user_id;
        /**
         * Any non-null value, even an empty list, turns this row into a banner row.
         */
        private List<BannerBean> banner;

        public String getAnchor_grade() {
            return anchor_grade;
        }

        public void setAnchor_grade(String anchor_grade) {
            this.anchor_grade = anchor_grade;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getDraw_status() {
            return draw_status;
        }

        public void setDraw_status(int draw_status) {
            this.draw_status = draw_status;
        }

        public int getGoddess_status() {
            return goddess_status;
        }

        public void setGoddess_status(int goddess_status) {
            this.goddess_status = goddess_status;
        }

        public String getLive_cover() {
            return live_cover;
        }

        public void setLive_cover(String live_cover) {
            this.live_cover = live_cover;
        }

        public String getMark_url() {
            return mark_url;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getOnline_num() {
            return online_num;
        }

        public void setOnline_num(String online_num) {
            this.online_num = online_num;
        }

        public int getOnline_status() {
            return online_status;
        }

        public void setOnline_status(int online_status) {
            this.online_status = online_status;
        }

        public int getPk_status() {
            return pk_status;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Called when this row becomes the active visible item; it shows the row's video container
         * and plays url in the shared player, skipping banner rows, rows with no url, layouts
         * without video_view, and every call once RecommendAdapter.autoPlayed is true.
         */
        @Override
        public void setActive(View newActiveView, int newActiveVisiblePosition) {
            if (RecommendAdapter.autoPlayed) return;
            if (getItemType() != ITEM_TYPE_LIVE) return;
            // TextUtils.isEmpty covers both a null and an empty url.
            if(TextUtils.isEmpty(getUrl())) return;
            RelativeLayout videoView = newActiveView.findViewById(R.id.video_view);
            if (videoView == null) return;
            videoView.setVisibility(View.VISIBLE);
            // The player is shared by all rows and created once, with its listener and mute set
            // only at creation; later rows reuse it as it is.
            if(RecommendAdapter.videoPlayer == null){
                RecommendAdapter.videoPlayer = new SuperPlayerWrapper(newActiveView.getContext());
                RecommendAdapter.videoPlayer.setPlayEventListener(new SuperPlayerWrapper.PlayEventListener() {
                    @Override
                    public void onPlayEvent(int code, Bundle param) {
                        // On event code 2009, if the bundle int under the configured key is 640,
                        // the view that currently holds the player is hidden.
                        if(code == 2009){
                        if(param.getInt(ConfigStrings.getString(""))==640){
                            RelativeLayout parent = (RelativeLayout) RecommendAdapter.videoPlayer.getPlayerView().getParent();
                            if(parent!=null){
                                parent.setVisibility(View.GONE);
                            }
                        }
                        }
                    }
                });
                // Muted once here; nothing in this class unmutes it.
                RecommendAdapter.videoPlayer.setMute(true);
            }
            // With one player instance for all rows, each call targets that same player with this
            // row's container and url.
            RecommendAdapter.videoPlayer.showVideo(videoView, getUrl());
        }

        /**
         * Called when the row stops being active; it only hides video_view and makes no call on
         * the shared player, so stopping playback is left to other code.
         */
        @Override
        public void deactivate(View currentView, int position) {
            if (getItemType() != ITEM_TYPE_LIVE) return;
            RelativeLayout videoView = currentView.findViewById(R.id.video_view);
            if (videoView == null) return;
            videoView.setVisibility(View.GONE);
        }

        public int getRecord_id() {
            return record_id;
        }

        public void setRecord_id(int record_id) {
            this.record_id = record_id;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        public String getUrl_tab() {
            return url_tab;
        }

        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        /**
         * Example: an item with banner = [] returns ITEM_TYPE_BANNER (2); one whose banner is null
         * returns ITEM_TYPE_LIVE (1).
         */
        @Override
        public int getItemType() {
            if (banner != null) return ITEM_TYPE_BANNER;
            return ITEM_TYPE_LIVE;
        }

    }
}
