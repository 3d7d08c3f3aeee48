package com.zalvotix.usermanager.event;

/**
 * Posted when the user likes or unlikes a dynamic/video: the new state and the dynamic's id.
 */
public class VideoLikeChangeEvent {
    private final boolean liked;
    private final int dynamicId;

    public VideoLikeChangeEvent(boolean liked, int dynamicId) {
        this.liked = liked;
        this.dynamicId = dynamicId;
    }
}
