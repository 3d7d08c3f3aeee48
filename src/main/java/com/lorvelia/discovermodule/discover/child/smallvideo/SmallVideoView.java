package com.lorvelia.discovermodule.discover.child.smallvideo;

import com.mivomex.base.mvp.BaseView;
import com.zalvotix.usermanager.model.RecommendVideo;

import java.util.ArrayList;

/**
 * The small-video pager as its presenter sees it.
 */
public interface SmallVideoView extends BaseView {

    /** The next page of videos arrived. */
    void appendVideos(ArrayList<RecommendVideo> videos);

    /** A page request ended (with or without videos). */
    void showLoadMoreComplete();

    /** The video at position was unlocked: show and play it. */
    void playVideo(int position);

    void updatePraiseState(int position, boolean isPraise);

    void updateFollowState(int position, boolean status);
}
