package com.lorvelia.discovermodule.discover.child.smallvideo;

import com.mivomex.base.mvp.BasePresenter;

/**
 * What the small-video pager asks of the server: more videos, follow, like, delete and unlock.
 * position is the video's place in the pager, handed back to the view with the result.
 */
public interface SmallVideoPresenter extends BasePresenter {

    void loadVideos(int page);

    void followUser(int userId, int position);

    void unfollowUser(int userId, int position);

    void praiseVideo(int videoId, int position);

    void cancelPraise(int videoId, int position);

    void deleteVideo(int videoId, int position);

    void payForVideo(int videoId, int position);
}
